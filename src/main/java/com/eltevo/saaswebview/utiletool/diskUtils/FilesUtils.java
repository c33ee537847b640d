/*
 * File-system helpers: recursive delete, file and folder creation, appending text, existence
 * checks, and saving and reading one fixed JSON file in the app's internal files directory. delete
 * and createFile are static synchronized and share the class lock; the rest take none. saveJson
 * and getJson meet only through the file name saasconfig.json, and both print I/O errors instead
 * of throwing them.
 */
package com.eltevo.saaswebview.utiletool.diskUtils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件相关工具类
 *
 *================================================
 */
public class FilesUtils {

    /**
     * 删除文件或者文件夹以及包含的文件
     *
     * @param mFile 要删除的文件
     * @return 删除结果
     */
    public static synchronized boolean delete(File mFile) {
        // Null or a missing file counts as deleted. Children go first because a non-empty
        // directory cannot be removed; the first child that fails stops the walk with false,
        // leaving the rest in place.
        if (mFile == null) return true;
        if (mFile.isDirectory()) {
            File[] files = mFile.listFiles();
            if (files != null) {
                for (File item : files) {
                    if (!delete(item)) return false;
                }
            }
        }
        return !mFile.exists() || mFile.delete();
    }


    /**
     * 创建文件，父目录不存在时一并创建
     *
     * @param mFilePath 完整的文件路径
     * @return 创建的文件，已存在则直接返回，失败返回 null
     */
    public static synchronized File createFile(String mFilePath) {
        if (TextUtils.isEmpty(mFilePath)) return null;
        File mFile = new File(mFilePath);
        // An existing file is returned as is; a directory at the path makes createNewFile return
        // false, and a bare name with no parent skips creation, both giving null.
        if (mFile.isFile()) return mFile;
        File mParent = mFile.getParentFile();
        if (mParent != null && (mParent.isDirectory() || mParent.mkdirs())) {
            try {
                if (mFile.createNewFile()) {
                    return mFile;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 追加写入一段内容到文件中
     *
     * @param info 内容
     * @param path 文件路径
     */
    public static void writeToFile(String info, String path) {
        FileWriter writer = null;
        try {
            // true appends instead of truncating; text is encoded with the platform default
            // charset.
            writer = new FileWriter(path, true);

            writer.write(info);
            writer.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 创建文件夹，如果文件夹不存在则创建
     */
    public static boolean createDir(@NonNull String dirPath) {
        File file = new File(dirPath);

        // A new path returns the mkdirs result; an existing path returns true even if it is a
        // plain file.
        if (!file.exists()) return file.mkdirs();
        return file.exists();

    }


    /**
     * 判断文件或者文件夹是否存在
     *
     * @param file 文件或者文件夹
     */
    public static boolean isExist(@NonNull File file) {
        return file.exists();
    }

    /**
     * 判断文件或者文件夹是否存在
     *
     * @param filePath 文件或者文件夹路径
     */
    public static boolean isExist(@NonNull String filePath) {
        return isExist(new File(filePath));
    }


    /**
     * 保存json和字符串到本地文件
     */
    public static void saveJson(Context context, String string) {
        try {
            File contentFile = new File(context.getFilesDir(), "saasconfig.json");
            if (contentFile.exists()) {
                contentFile.delete();
            }
            contentFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(contentFile);
            // getBytes encodes with the platform default charset, the same default getJson decodes
            // with.
            fos.write(string.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getJson(Context context) {
        String jsonString = "";
        try {
            File contentFile = new File(context.getFilesDir(), "saasconfig.json");
            // A missing file throws here and the method returns an empty string; the whole file is
            // gathered in memory before decoding.
            FileInputStream fis = new FileInputStream(contentFile);
            byte[] temp = new byte[1024 * 4];
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            int readLen;
            while ((readLen = fis.read(temp)) != -1) {
                content.write(temp, 0, readLen);
            }
            byte[] data = content.toByteArray();
            content.close();
            fis.close();
            jsonString = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

}
