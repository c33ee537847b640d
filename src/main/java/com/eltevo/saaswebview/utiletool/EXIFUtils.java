/*
 * Reads and copies EXIF metadata of image files through Android's ExifInterface. getInfo opens the
 * file at a path and reads about two dozen tags covering time, camera, exposure, size, orientation
 * and GPS. It writes each value to the error log under "TAG" and prints "null" for any tag the
 * image lacks; it returns nothing, and an unreadable file throws IOException. saveExif copies
 * every public tag constant of ExifInterface from one file to another and then saves the
 * destination once.
 */
package com.eltevo.saaswebview.utiletool;

import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Field;

public class EXIFUtils {

    /**
     * 获取EXIF信息
     * @param path
     * @throws IOException
     */
    public static void getInfo(final String path) throws IOException {
        // read EXIF data
        final ExifInterface exif = new ExifInterface(path);

         // These locals only alias the library's tag constants; each value is the attribute name
         // passed to getAttribute.
         String tagWhiteBalance = ExifInterface.TAG_WHITE_BALANCE;     //白平衡
         String tagFocalLength = ExifInterface.TAG_FOCAL_LENGTH;    //焦距
         String tagGpsProcessingMethod = ExifInterface.TAG_GPS_PROCESSING_METHOD;//定位方法
         String tagGpsTimestamp = ExifInterface.TAG_GPS_TIMESTAMP;    //GPS时间戳
         String tagGpsDatestamp = ExifInterface.TAG_GPS_DATESTAMP;    //GPS日期戳
        String tagGpsAltitude = ExifInterface.TAG_GPS_ALTITUDE;     //海拔高度
        String tagGpsAltitudeRef = ExifInterface.TAG_GPS_ALTITUDE_REF;    //海平面基准
        String tagSubsecTime = ExifInterface.TAG_SUBSEC_TIME;    //秒以下的时间，就是小数点秒以后的秒
        String tagSubsecTimeOrig = ExifInterface.TAG_SUBSEC_TIME_ORIGINAL;   //源始数据获取时的小数点以下时间
        String tagSubsecTimeDig = ExifInterface.TAG_SUBSEC_TIME_DIGITIZED;    //存入电脑时的小数点以下时间
        String tagIsoSpeedRatings = ExifInterface.TAG_ISO_SPEED_RATINGS;      //ISO-感光度
        String tagAperture = ExifInterface.TAG_F_NUMBER;  //光圈大小，例如F8,F5.6都是光圈大小
        String tagExposureTime = ExifInterface.TAG_EXPOSURE_TIME;   //曝光时间，如1/250秒
        String tagDatetime = ExifInterface.TAG_DATETIME;  //照片拍摄时间
        String tagMake = ExifInterface.TAG_MAKE;   //设备制造
        String tagModel = ExifInterface.TAG_MODEL;    //设备型号
        String tagFlash = ExifInterface.TAG_FLASH;    //是否有闪光灯
        String tagImageWidth = ExifInterface.TAG_IMAGE_WIDTH;   //照片宽度尺寸
        String tagImageLength = ExifInterface.TAG_IMAGE_LENGTH;    //照片长度尺寸
        String tagOrientation = ExifInterface.TAG_ORIENTATION;   //照相时是否有旋转
        String tagGpsLatitude = ExifInterface.TAG_GPS_LATITUDE;
        String tagGpsLatitudeRef = ExifInterface.TAG_GPS_LATITUDE_REF;
        String tagGpsLongitude = ExifInterface.TAG_GPS_LONGITUDE;
        String tagGpsLongitudeRef = ExifInterface.TAG_GPS_LONGITUDE_REF;
                                                                            //GPS的纬度、参照、经度、参照

        final String orientation = exif.getAttribute(tagOrientation);
        String dateTime = exif.getAttribute(tagDatetime);
        String make = exif.getAttribute(tagMake);
        String model = exif.getAttribute(tagModel);
        String flash = exif.getAttribute(tagFlash);
        String imageLength = exif.getAttribute(tagImageLength);
        String imageWidth = exif.getAttribute(tagImageWidth);
        final String latitude = exif.getAttribute(tagGpsLatitude);
        final String longitude = exif.getAttribute(tagGpsLongitude);

        final String latitudeRef = exif.getAttribute(tagGpsLatitudeRef);
        final String longitudeRef = exif.getAttribute(tagGpsLongitudeRef);

        String exposureTime = exif.getAttribute(tagExposureTime);  //曝光时间
        String aperture = exif.getAttribute(tagAperture);
        String isoSpeedRatings = exif.getAttribute(tagIsoSpeedRatings);
        String dateTimeDigitized = exif.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED);
        String subSecTime = exif.getAttribute(tagSubsecTime);
        String subSecTimeOrig = exif.getAttribute(tagSubsecTimeOrig);
        String subSecTimeDig = exif.getAttribute(tagSubsecTimeDig);
        String altitude = exif.getAttribute(tagGpsAltitude);
        String altitudeRef = exif.getAttribute(tagGpsAltitudeRef);
        String gpsTimeStamp = exif.getAttribute(tagGpsTimestamp);
        String gpsDateStamp = exif.getAttribute(tagGpsDatestamp);
        String whiteBalance = exif.getAttribute(tagWhiteBalance);
        String focalLength = exif.getAttribute(tagFocalLength);
        String processingMethod = exif.getAttribute(tagGpsProcessingMethod);

        // Log.e under tag "TAG" with a "## name=" prefix is the only output, so the values reach
        // nothing but logcat.
        Log.e("TAG", "## orientation=" + orientation);
        Log.e("TAG", "## dateTime=" + dateTime);
        Log.e("TAG", "## make=" + make);
        Log.e("TAG", "## model=" + model);
        Log.e("TAG", "## flash=" + flash);
        Log.e("TAG", "## imageLength=" + imageLength);
        Log.e("TAG", "## imageWidth=" + imageWidth);
        Log.e("TAG", "## latitude=" + latitude);
        Log.e("TAG", "## longitude=" + longitude);
        Log.e("TAG", "## latitudeRef=" + latitudeRef);
        Log.e("TAG", "## longitudeRef=" + longitudeRef);
        Log.e("TAG", "## exposureTime=" + exposureTime);
        Log.e("TAG", "## aperture=" + aperture);
        Log.e("TAG", "## isoSpeedRatings=" + isoSpeedRatings);
        Log.e("TAG", "## dateTimeDigitized=" + dateTimeDigitized);
        Log.e("TAG", "## subSecTime=" + subSecTime);
        Log.e("TAG", "## subSecTimeOrig=" + subSecTimeOrig);
        Log.e("TAG", "## subSecTimeDig=" + subSecTimeDig);
        Log.e("TAG", "## altitude=" + altitude);
        Log.e("TAG", "## altitudeRef=" + altitudeRef);
        Log.e("TAG", "## gpsTimeStamp=" + gpsTimeStamp);
        Log.e("TAG", "## gpsDateStamp=" + gpsDateStamp);
        Log.e("TAG", "## whiteBalance=" + whiteBalance);
        Log.e("TAG", "## focalLength=" + focalLength);
        Log.e("TAG", "## processingMethod=" + processingMethod);

    }

    /**
     * 将exif信息复制
     * @param src 源文件地址
     * @param dst 目标文件地址
     * @throws Exception
     */
    public static void saveExif(String src,String dst) throws Exception{
        // Both files are opened before any copying, so an unreadable path throws before the
        // destination is touched.
        ExifInterface fromAtr=new ExifInterface(src);
        ExifInterface toAtr=new ExifInterface(dst);
        // getFields returns only public fields, and every field whose name starts with "TAG" is
        // treated as a tag constant.
        final Field[] fields = ExifInterface.class.getFields();
        String name;
        for(int i = 0, count = fields.length; i < count; i++) {
            name = fields[i].getName();
            if(!TextUtils.isEmpty(name) && name.startsWith("TAG")) {
                // The tag fields are static, so the argument to get is ignored; the value is the
                // attribute name, for example "Make" for TAG_MAKE.
                final String tag = fields[i].get(ExifInterface.class).toString();
                String attribute = fromAtr.getAttribute(tag);
                // Tags missing from the source are skipped, so the destination keeps its own value
                // for them instead of having it cleared.
                if(attribute!=null){
                    toAtr.setAttribute(tag,attribute);
                }
            }
        }
        // Writes every staged attribute back to the destination file in one pass; without this
        // call the setAttribute changes stay in memory only.
        toAtr.saveAttributes();
    }


}
