/*
 * Groups lock-related constants: Int codes for the screen a request comes from, for gesture modes
 * and for lock kinds, plus string keys and URL prefixes.
 */
package com.eltevo.lock

class LockConstants {
    /**
     * As const vals in a companion they are read as LockConstants.NAME and inlined into Kotlin
     * callers, so a changed value needs those callers rebuilt.
     */
    companion object {
        /**
         * 来自登陆界面
         */
        const val COME_FROM_LOADING = 33201

        /**
         * 来自其他界面
         */
        const val COME_FROM_OTHER = 33202

        /**
         * A string key, unlike the Int origin codes 33201 and 33202 above it.
         */
        const val COME_FROM_WHERE = "comeFromWhere"

        //手势设置或者重置
        const val SETTING_MODE = 33001

        //手势密码解锁
        const val UNLOCK_MODE = 33002

        //手势重置
        const val RESETTING_MODE = 33003


        /**
         * Plain key names here, while the USE_*_LOCK keys below use dotted strings.
         */
        const val GESTURE_PSD = "gesture_psd"

        /**
         * 使用哪种验证方式
         */
        const val USE_LOCK = "use_lock"
        /**
         * 是否使用faceId方式 true false
         */
        const val USE_FACEID_LOCK = "use.faceId.lock"
        /**
         * 是否使用finger方式 true false
         */
        const val USE_FINGER_LOCK = "use.finger.lock"
        /**
         * 是否使用gesture方式 true false
         */
        const val USE_GESTURE_LOCK = "use.gesture.lock"
        /**
         * 是否使用混合方式
         */
        const val USE_MIXED_LOCK = "use.mixed.lock"

        /**
         * 使用过的验证方式  faceId
         */
        const val FACEID_LOCK = 33305
        /**
         * 使用过的验证方式  finger
         */
        const val FINGET_PRINT_LOCK = 33303
        /**
         * 使用过的验证方式  gesture
         */
        const val GESTURE_LOCK = 33301

        /**
         * 域名为http开头
         */
        const val USE_HTTP = "http://"
        /**
         * 域名为https开头
         */
        const val USE_HTTPS = "https://"
        /**
         * 域名为mobile-portal开头
         */
        const val USE_MOBILE_PORTAL = "mobile-portal"
    }
}
