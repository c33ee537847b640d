/*
 * Records one downloaded file (id, path, name, category code and extra data) and can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must agree
 * on field order, because a Parcel stores values by position. The platform rebuilds instances
 * through the static CREATOR. The no-argument constructor with setters and the five-argument
 * constructor are two ways to fill the same fields.
 */
package com.eltevo.saaswebview.dataInfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已下载文件记录
 */
public class DownLoadFileBean implements Parcelable {
    private String fileId;
    private String filePath;
    private String fileName;
    private String categoryCode;
    private String extendData;

    public DownLoadFileBean() {
    }

    public DownLoadFileBean(String fileId, String filePath, String fileName, String categoryCode, String extendData) {
        this.fileId = fileId;
        this.filePath = filePath;
        this.fileName = fileName;
        this.categoryCode = categoryCode;
        this.extendData = extendData;
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them. Swapping a line on
     * either side would, for example, put the path into fileId.
     */
    protected DownLoadFileBean(Parcel in) {
        fileId = in.readString();
        filePath = in.readString();
        fileName = in.readString();
        categoryCode = in.readString();
        extendData = in.readString();
    }

    /**
     * Android finds this field by its name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<DownLoadFileBean> CREATOR = new Creator<DownLoadFileBean>() {
        @Override
        public DownLoadFileBean createFromParcel(Parcel in) {
            return new DownLoadFileBean(in);
        }

        @Override
        public DownLoadFileBean[] newArray(int size) {
            return new DownLoadFileBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileId);
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeString(categoryCode);
        dest.writeString(extendData);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setExtendData(String extendData) {
        this.extendData = extendData;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getExtendData() {
        return extendData;
    }
}
