/*
 * One contact's non-null string fields plus mutable lists of Organization, Email and PhoneNumber
 * entries.
 */
package com.eltevo.saaswebview.dataInfo.service

data class ContactBean (
    val birthday:String,
    val displayName:String,
    val id:String,
    val name:String,
    val nickname:String,
    val organizations:MutableList<Organization>,
    val emails:MutableList<Email>,
    val phoneNumbers:MutableList<PhoneNumber>,
)
