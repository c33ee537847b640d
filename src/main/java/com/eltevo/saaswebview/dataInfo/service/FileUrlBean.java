/*
 * Describes a file by size, name and URI, each set by a setter. The nested EmptyBean has no
 * members at all.
 */
package com.eltevo.saaswebview.dataInfo.service;

/**
 * 文件地址
 */
public class FileUrlBean {
    private long fileSize;
    private String name;
    private String fileURI;

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFileURI(String fileURI) {
        this.fileURI = fileURI;
    }

    public static class EmptyBean {
    }
}
