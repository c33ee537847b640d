/*
 * Describes one local image by URI, name, a long size and a baseData string, each set by a setter.
 * Nothing here checks the size against the payload.
 */
package com.eltevo.saaswebview.dataInfo;

/**
 * 本地图片
 */
public class GetLocalImageBean {
    private String uri;
    private String name;
    private long size;
    private String baseData;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setBaseData(String baseData) {
        this.baseData = baseData;
    }
}
