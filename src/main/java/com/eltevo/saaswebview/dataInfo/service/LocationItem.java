/*
 * Wraps a single Point as a location result; the setter stores the Point exactly as given.
 */
package com.eltevo.saaswebview.dataInfo.service;

import com.eltevo.saaswebview.dataInfo.Point;

/**
 * 定位结果
 */
public class LocationItem {
    private Point point;

    public void setPoint(Point point) {
        this.point = point;
    }
}
