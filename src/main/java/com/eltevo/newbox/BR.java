/*
 * Holds binding ID constants; only _all, with value 0, is declared here.
 */
package com.eltevo.newbox;

public class BR {
  public static final int _all = 0;
}
