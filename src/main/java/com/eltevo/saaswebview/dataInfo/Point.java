/*
 * Holds a latitude and longitude as doubles; neither setter checks that the value lies within
 * geographic range.
 */
package com.eltevo.saaswebview.dataInfo;

/**
 * 经纬度
 */
public class Point {
    private double latitude;
    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
