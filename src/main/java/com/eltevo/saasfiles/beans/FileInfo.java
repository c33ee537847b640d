/*
 * Plain mutable record for one file or folder row. Every field has a getter and setter, and
 * nothing is validated or computed. Fields start at Java defaults: strings and lastFileInfos are
 * null, flags are false and numbers are 0.
 */
package com.eltevo.saasfiles.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

/**
 * 一个文件或文件夹；在分组列表中是内容行（类型 1）
 */
public class FileInfo implements MultiItemEntity {
    private String fileName;
    private String filePath;
    private String fileDescription;
    private boolean check;
    private boolean canRead;
    private boolean folder;
    private long fileCreateTime;
    private long fileLength;
    /**
     * No list is created here; getLastFileInfos returns null until setLastFileInfos is called, and
     * the setter stores the caller's list itself.
     */
    private ArrayList<FileInfo> lastFileInfos;

    /**
     * Must stay different from the 0 that TitleItem returns, because the list tells content rows
     * from header rows by this value.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileDescription() {
        return fileDescription;
    }

    public void setFileDescription(String fileDescription) {
        this.fileDescription = fileDescription;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCanRead() {
        return canRead;
    }

    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public long getFileCreateTime() {
        return fileCreateTime;
    }

    public void setFileCreateTime(long fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public ArrayList<FileInfo> getLastFileInfos() {
        return lastFileInfos;
    }

    public void setLastFileInfos(ArrayList<FileInfo> lastFileInfos) {
        this.lastFileInfos = lastFileInfos;
    }
}
