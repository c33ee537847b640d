/*
 * Describes one picture: its URI string, a float compression ratio and a long file size. The
 * number fields default to zero until set, so a zero cannot be told apart from an unset value.
 */
package com.eltevo.saaswebview.dataInfo;

public class PictureUrl {
    private String imgURI;
    private float compressionRatio;
    private long fileSize;

    public float getCompressionRatio() {
        return compressionRatio;
    }

    public void setCompressionRatio(float compressionRatio) {
        this.compressionRatio = compressionRatio;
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
