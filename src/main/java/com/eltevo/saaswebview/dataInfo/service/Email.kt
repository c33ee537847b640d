/*
 * Holds one email address with its type label and preferred flag.
 */
package com.eltevo.saaswebview.dataInfo.service

data class Email (
    val preferred:Boolean,
    val type:String,
    val value:String,
)
