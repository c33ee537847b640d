package com.eltevo.saaswebview.dataInfo.service

/**
 * Every field is non-null, so each part must be supplied when building one.
 */
data class Organization (
    val department:String,//部门
    val name:String,//组织或机构
    val preferred:Boolean,
    val title:String,//职称
    val type:String,//类型 other等
)
