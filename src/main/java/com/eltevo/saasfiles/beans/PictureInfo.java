/*
 * Holds a path name, the path of a first image and an image count, and implements Parcelable so
 * instances can travel in a Bundle or Intent.
 */
package com.eltevo.saasfiles.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureInfo implements Parcelable {
    private String pathName;
    private String firstImagePath;
    private int ImageCount;

    public PictureInfo(String pathName, String firstImagePath, int imageCount) {
        this.pathName = pathName;
        this.firstImagePath = firstImagePath;
        ImageCount = imageCount;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImageCount() {
        return ImageCount;
    }

    public void setImageCount(int imageCount) {
        ImageCount = imageCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, string then string then int, must match the read order in the Parcel
        // constructor, or the fields would be read shifted.
        dest.writeString(this.pathName);
        dest.writeString(this.firstImagePath);
        dest.writeInt(this.ImageCount);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected PictureInfo(Parcel in) {
        this.pathName = in.readString();
        this.firstImagePath = in.readString();
        this.ImageCount = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances. newArray supplies typed arrays
     * of a given size.
     */
    public static final Creator<PictureInfo> CREATOR = new Creator<PictureInfo>() {
        @Override
        public PictureInfo createFromParcel(Parcel source) {
            return new PictureInfo(source);
        }

        @Override
        public PictureInfo[] newArray(int size) {
            return new PictureInfo[size];
        }
    };
}
