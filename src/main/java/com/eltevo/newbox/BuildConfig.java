package com.eltevo.newbox;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.eltevo.umis";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "umis";
  public static final int VERSION_CODE = 50;
  public static final String VERSION_NAME = "0.5.0";
  // Fields from the variant
  public static final boolean useNewFile = true;
  public static final String use = "http://203.0.113.175:8000/app/main.json";
  public static final boolean useNewLogin = false;
}
