package com.eltevo.saasfiles.interfaces;

/**
 * 能处理返回键的 Fragment；处理了返回 true
 */
public interface FragmentBackInterface {
    boolean onBackPressed();
}
