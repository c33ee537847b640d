package com.eltevo.lock

/**
 * 锁屏后需要重新登录时发出的事件
 */
class ReturnLoginBean
