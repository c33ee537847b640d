/*
 * Derives a file's extension from its name and, once in the constructor, maps it to an icon
 * resource and a MIME type string; the getters only read those results. Anything not recognised
 * gets the generic icon and keeps applicationType "none".
 */
package com.eltevo.saasfiles.utils;

import com.eltevo.saasfiles.R;

import java.io.Serializable;

public class FileType implements Serializable {

    private String type;

    private int icoResId;

    /**
     * Stays "none" for extensions with no mapped MIME type, including rar and zip, which set only
     * an icon.
     */
    private String applicationType = "none";

    public FileType(String fileName) {
        // split drops trailing empty strings, so "a.tar.gz" gives "gz", "file." gives one element
        // and so type "none", and ".bashrc" gives "bashrc".
        String[] tmp = fileName.split("\\.");
        if (tmp.length >= 2) {
            type = tmp[tmp.length - 1];
        } else {
            type = "none";
        }

        //文本档案
        if (type.equals("txt")) {
            // Only the exact lowercase "txt" matches here; every later branch goes through
            // checkType, which ignores case.
            icoResId = R.mipmap.file_text;
            applicationType = "text/plain";
        } else if (checkType("doc", "docx")) {//word 文件
            icoResId = R.mipmap.file_word;
            applicationType = "application/msword";
        } else if (checkType("ppt")) {//ppt 文件
            icoResId = R.mipmap.file_ppt;
            applicationType = "application/vnd.ms-powerpoint";

        } else if (checkType("xls", "xlsx")) {
            icoResId = R.mipmap.file_xls;
            applicationType = "application/vnd.ms-excel";
        } else if (checkType("bmp", "jpg", "png", "jpeg", "gif")) {
            icoResId = R.mipmap.file_picture;
            applicationType = "image/*";
        } else if (checkType("rar", "zip")) {
            icoResId = R.mipmap.file_zip;
        } else if (checkType("apk")) {
            icoResId = R.mipmap.file_others;
            applicationType = "application/vnd.android.package-archive";
        } else if (checkType("mp3")) {
            icoResId = R.mipmap.file_mp3;
            applicationType = "audio/*";
        } else if (checkType("mp4", "mkv")) {
            icoResId = R.mipmap.file_mp4;
            applicationType = "video/*";
        } else {
            icoResId = R.mipmap.file_others;
        }
    }

    public int getIcoResId() {
        return icoResId;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns true when the parsed extension equals any argument ignoring case, e.g. "JPG" matches
     * "jpg"; with no arguments it returns false.
     */
    private boolean checkType(String ... types) {
        for (String type: types) {
            if (this.type.equalsIgnoreCase(type)) {
                return true;
            }
        }

        return false;
    }


}
