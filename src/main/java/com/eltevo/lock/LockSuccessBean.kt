/*
 * Pairs a success flag with an Int lock code; both fields are mutable vars.
 */
package com.eltevo.lock

data class LockSuccessBean(var isSuccess : Boolean,var whichLock:Int)
