/*
 * Makes a smaller JPEG copy of an image file in the app's external files directory, and maps file
 * paths to MediaStore content URIs. bitmapToPath is the entry point. On Android Q and later it
 * resolves the path with getImageContentUri, which may insert a MediaStore row, and decodes
 * through a file descriptor. On older releases it decodes the path directly. The bitmap is then
 * subsampled by comp and re-encoded in a JPEG quality loop, and the bytes are written to a
 * timestamp-named file under ImgTmp; all members are static and share no state.
 */
package com.eltevo.saaswebview.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtil {
    /**
     * Decodes the whole file at full resolution; BitmapFactory yields null when the file cannot be
     * decoded, and bitmapToPath turns that null into an IOException.
     */
    private static Bitmap getimage(String urlpath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(urlpath, opts);
        return bmp;
    }

    /**
     * Re-encodes at JPEG quality 100, then decodes again with a sample size so a landscape result
     * is about 480 wide or a portrait one about 800 tall.
     */
    private static Bitmap comp(Bitmap image) {
        Log.i("pictureComp", "comp: " + image);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, and it
        // consumes isBm, so a fresh stream is built before the real decode.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // Example: 2000x1000 is landscape, so be = (int)(2000/480) = 4; 1000x3000 is portrait, so
        // be = (int)(3000/800) = 3; a square image matches neither branch and keeps be = 1.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;
        isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }

    /**
     * Opens the URI read-only, decodes the full image from its descriptor and closes it; any
     * exception is printed and returned as null.
     */
    public static Bitmap getBitmapFromUri(Context ctx, Uri uri) {
        try {
            ParcelFileDescriptor parcelFileDescriptor = ctx.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
            return image;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Uri getImageContentUri(Context context, String imageFilePath) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{imageFilePath}, null);


        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");

            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (new File(imageFilePath).exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imageFilePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
    public static Uri getFileContentUri(Context context, String imageFilePath) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns._ID},
                MediaStore.Files.FileColumns.DATA + "=? ",
                new String[]{imageFilePath}, null);


        if (cursor != null && cursor.moveToFirst()) {
            Log.i("uploadFile", ":找到cursor ");
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/file");
            Log.i("uploadFile", ":找到cursor "+Uri.withAppendedPath(baseUri, "" + id));
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
        Log.i("uploadFile", ":not found ");
            if (new File(imageFilePath).exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imageFilePath);
                return context.getContentResolver().insert(
                        MediaStore.Files.getContentUri("external"), values);
            } else {
                return null;
            }
        }
    }
    /**
     * Returns the absolute path of the new compressed copy, or throws IOException when the source
     * cannot be decoded; the source file is left in place.
     */
    public static String bitmapToPath(Context ctx, String path) throws IOException {

        Bitmap bitmap1 = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uri = getImageContentUri(ctx, path);
            Log.i("aliceTest", "bitmapToPath: " + uri);
            bitmap1 = getBitmapFromUri(ctx, uri);
        } else {
            bitmap1 = getimage(path);
        }
        if (bitmap1 == null) {
            throw new IOException("图片无法读取: " + path);
        }
        Bitmap bitmap = comp(bitmap1);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        // Integer division lets anything under 101 KB pass. Example: a 250 KB result is re-encoded
        // at quality 90, 80 and so on, and the loop ends once it fits or after the pass at quality
        // 10, when options reaches 0.
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            //每次都减少10
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
        }
        // The name is the current millis plus the source extension, e.g. 123456 ms and /x/a.jpg
        // give 123456.jpg; with no usable dot, getExtensionName returns the whole input.
        String mPath = getfilepath(path);
        // The ImgTmp folder sits in the app-specific external files directory and is created when
        // missing; filePath and currentFile point at the same file.
        String fileName = ctx.getExternalFilesDir("") + File.separator + "ImgTmp";
        File folder = new File(fileName);
        if (!folder.exists()) folder.mkdirs();
        String filePath = fileName + File.separator + mPath;
        File currentFile = new File(folder, mPath);
        currentFile.createNewFile();
        FileOutputStream fs = new FileOutputStream(currentFile);
        fs.write(baos.toByteArray());
        fs.flush();
        fs.close();
        baos.close();
        return filePath;
    }

    private static String getfilepath(String path) {
        return System.currentTimeMillis() + getExtensionName(path);
    }

    /**
     * Returns the substring from the last dot, dot included, when that dot is not the final
     * character; otherwise returns the argument unchanged, including null and "".
     */
    private static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot, filename.length());
            }
        }
        return filename;
    }
}
