package com.eltevo.saaswebview.dataInfo;

/**
 * 九宫格锁是否选择
 */
public class NineLockIsChoose {
}
