/*
 * Header row type: getItemType returns 0, against 1 for FileInfo. subItems is created once and
 * grows only through addSubItem, but getSubItems returns the live list, so callers can also change
 * it. expanded starts false.
 */
package com.eltevo.saasfiles.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表的组头（类型 0），展开时在其下显示组内的文件
 */
public class TitleItem implements MultiItemEntity {
    private final String title;
    private boolean expanded;
    private final List<FileInfo> subItems = new ArrayList<>();

    public TitleItem(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<FileInfo> getSubItems() {
        return subItems;
    }

    public void addSubItem(FileInfo fileInfo) {
        subItems.add(fileInfo);
    }
}
