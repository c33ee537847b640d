package com.eltevo.files

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

/**
 * FileOverLimitStrategy lets lint accept only the two OVER_LIMIT constants.
 */
object Global {
    /**
     * 添加的文件超过允许上传的文件总大小 可能出现的情形
     */
    @IntDef(OVER_LIMIT_EXCEPT_ALL, OVER_LIMIT_EXCEPT_OVERFLOW)
    @Retention(AnnotationRetention.SOURCE)
    annotation class FileOverLimitStrategy
}
