package com.eltevo.saaswebview.dataInfo;

/**
 * 九宫格锁
 */
public class NineLockItem {
}
