/*
 * Mutable holder tying a device token to a user, app and platform.
 */
package com.eltevo.beyondbitpush.data

class BindInfo(
    // 设备号
    var deviceToken: String,
    // 用户id
    var userUid : String,
    var appId : String,
    var platform : String
)
