/*
 * Reports a search-bar change as a name and a data string, both set through setters.
 */
package com.eltevo.saaswebview.dataInfo;

/**
 * 搜索栏内容变化
 */
public class SearchViewChangeInfo {
    private String name;
    private String data;

    public void setName(String name) {
        this.name = name;
    }

    public void setData(String data) {
        this.data = data;
    }
}
