/*
 * Static helpers for file screens: formatting modification times and sizes for display, picking
 * image files out of a folder by suffix, listing plain files in a folder, querying the MediaStore
 * for paths by extension, and bucketing an age in milliseconds into one of four ranges. The
 * methods share no state and work only on their arguments, the file system or the content
 * resolver.
 */
package com.eltevo.saasfiles.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SaasFilesUtils {

    public static String getFileTime(File file){
        // A new SimpleDateFormat is built on each call, so no formatter is shared between threads;
        // the pattern gives minute precision in the default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(file.lastModified());
        return time;
    }

    public static String getFileTime(long time){
        String timeString = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
        return timeString;
    }


    //格式化文件大小
    public static String FormetFileSize(long fileSize) {
        // "#.00" always prints two decimals, so 512 gives "512.00B" and 1536 gives 1536/1024 =
        // 1.5, printed "1.50KB"; the unit is chosen by comparing with 1024, 1024² and 1024³.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero is returned directly because "#.00" would format it as ".00".
        if (fileSize == 0) {
            return "0B";
        } else if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format((double) fileSize / 1024) + "KB";
        } else if (fileSize < 1073741824) {
            fileSizeString = df.format((double) fileSize / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileSize / 1073741824) + "GB";
        }
        return fileSizeString;
    }


    //判读是否是图片
    public static boolean isImage(String name){

        // Matches only lowercase ".jpg", ".jpeg" and ".png" endings; "A.JPG" or "b.gif" count as
        // not images.
        return  name.endsWith(".jpg")||
                name.endsWith(".jpeg")||
                name.endsWith(".png");
    }

    public static int getImageCount(File folder){
      int count = 0;

      File[] files  = folder.listFiles();

      for (File file:files){

          if(isImage(file.getName())){
             count++;
          }

      }

      return  count;
    }

    public static String getFirstImagePath(File folder){

         File[] files = folder.listFiles();

         // Walks the listing backwards, so it returns the last image in the order listFiles gives,
         // or null when none matches.
         for (int i = files.length-1;i>=0;i--){
             File file = files[i];

             if(isImage(file.getName())){
                 return file.getAbsolutePath();
             }
         }

         return  null;

    }

    public static ArrayList<String> getSpecificTypeOfFile(Context context, String[] extension) {
        ArrayList<String> pathArray = new ArrayList<>();

        Uri fileUri = MediaStore.Files.getContentUri("external");
        String[] filePathColumn = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE};
        String selectionMimeType = "";
        String[] selectionArgs = new String[extension.length];

        // Builds one "DATA LIKE ?" term per extension joined by OR, each bound to "%" plus the
        // extension, so {".pdf", ".doc"} matches paths ending in either.
        for (int i = 0; i < extension.length; i++) {
            if (i != 0) selectionMimeType += " OR ";
            selectionMimeType += MediaStore.Files.FileColumns.DATA + " LIKE ?";
            selectionArgs[i] = "%" + extension[i];
        }

        ContentResolver contentResolver = context.getContentResolver();
        // Rows come sorted by DATE_MODIFIED ascending and are read from last to first, so the
        // returned list is newest first.
        Cursor cursor = contentResolver.query(fileUri, filePathColumn, selectionMimeType, selectionArgs, MediaStore.Files.FileColumns.DATE_MODIFIED);

        // A null cursor gives null, while a query with no rows gives an empty list, so callers
        // must handle both.
        if (cursor == null) {
            return null;
        } else {
            if (cursor.moveToLast()) {
                do {
                    String path = cursor.getString(0);
                    pathArray.add(path);
                    Log.d("jerryTest",path);
                } while (cursor.moveToPrevious());
            }
            cursor.close();
            return pathArray;
        }
    }


    //从文件夹获取文件
    public static ArrayList<String> getFilesFromFolder(String path){

        return getFilesFromFolder(path,null);
    }
    /**
     * Keeps only entries that are not directories; a folder that cannot be listed gives an empty
     * list. With a non-empty fileType the name is trimmed and lowercased before endsWith, so
     * fileType must be lowercase to match.
     */
    public static ArrayList<String> getFilesFromFolder(String path, String fileType) {
        ArrayList<String> fileList = new ArrayList<>();
        File file = new File(path);
        File[] subFile = file.listFiles();
        if (subFile == null) {
            return new ArrayList<>();
        }

        for (int i = 0; i < subFile.length; i++) {
            // 判断是否为文件夹
            if (!subFile[i].isDirectory()) {
                String filename = subFile[i].getName(); // 取得文件名
                if(fileType==null||fileType.isEmpty()){
                    fileList.add(subFile[i].getPath());
                }else {
                    if (filename.trim().toLowerCase().endsWith(fileType)) {
                        fileList.add(subFile[i].getPath());
                    }
                }

            }
        }

        return fileList;
    }

    public static boolean checkSuffix(String name,String[] availableSuffix){
        for(String suffix: availableSuffix){
            // A null name never matches; the name is lowercased but the suffixes are not, so
            // suffixes must be given in lowercase.
            if (name!=null&&(name.toLowerCase().endsWith(suffix))){
                return true;
            }
        }
        return  false;
    }

    /**
     *  根据时长来划分
     * @param ONE_DAY 一天的毫秒
     */
    public static int checkTime(long time,long ONE_DAY){
        // Returns 3 past 56 days (two 28-day months), 2 past 28 days, 1 past 7 days, otherwise 0.
        // E.g. with ONE_DAY = 86400000 and a time 10 days old, distance is 864000000, above the
        // week of 604800000 but below the month, so 1.
        long currentTime = System.currentTimeMillis();
        long distance = currentTime - time;

        long ONE_WEEK = ONE_DAY*7;
        long MONTH = ONE_WEEK*4;

        //2个月
        if (distance>MONTH*2){
            Log.i("jerryTest", "checkTime: 2个月");
            return 3;
        }

        if (distance>MONTH){
            Log.i("jerryTest", "checkTime: 一个月");
            return 2;
        }

        if (distance>ONE_WEEK){
            Log.i("jerryTest", "checkTime:一星期 ");
            return 1;
        }

        if (distance>ONE_DAY){
            Log.i("jerryTest", "checkTime: 一天");
            return 0;
        }else{
            Log.i("jerryTest", "checkTime: 昨天");
            return 0;
        }


    }
}
