package com.eltevo.saaswebview.dataInfo;

/**
 * 搜索关闭回调信息
 */
public class SearchViewCallBackCloseInfo {
}
