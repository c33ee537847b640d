package com.eltevo.saaswebview.serviceModel.dealExceptions;

import com.eltevo.saaswebview.dataInfo.UpLoadPictureInfo;

/**
 * 图片上传进度，字段同 UpLoadPictureInfo
 */
public class UpLoadPicture extends UpLoadPictureInfo {
}
