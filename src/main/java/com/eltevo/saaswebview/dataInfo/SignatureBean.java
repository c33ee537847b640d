/*
 * Describes a signature image by URI and file size, both given to the constructor; the setters let
 * either be changed later.
 */
package com.eltevo.saaswebview.dataInfo;

public class SignatureBean {
    private String imgURI;
    private long fileSize;

    public SignatureBean(String imgURI, long fileSize) {
        this.imgURI = imgURI;
        this.fileSize = fileSize;
    }

    public String getImgURI() {
        return imgURI;
    }

    public void setImgURI(String imgURI) {
        this.imgURI = imgURI;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
