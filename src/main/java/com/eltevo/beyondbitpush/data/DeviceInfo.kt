package com.eltevo.beyondbitpush.data

/**
 * Device details; every field is a required non-null string.
 */
class DeviceInfo(
    //设备号
    var deviceToken: String,
    //手机型号
    var model: String,
    //手机系统型号
    var os: String,
    //分辨率
    var screenSize: String,
    //手机品牌
    var brand: String,
    //目前app的包名
    var appId: String,
    //ios或android 注册标识
    var platform : String
)
