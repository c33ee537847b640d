/*
 * Holds one phone number with its type label and preferred flag.
 */
package com.eltevo.saaswebview.dataInfo.service

data class PhoneNumber (
    val preferred:Boolean,
    val type:String,
    val value:String,
)
