/*
 * Carries a list of images, each a URL with a title, and the index of the one to show first. The
 * class has only getters, so something outside it must fill the fields. It does not check that
 * currentIndex lies inside the list.
 */
package com.eltevo.saaswebview.dataInfo;

import java.util.List;

/**
 * 查看图片参数
 */
public class ImageViewServiceItem {
    private List<ImageListBean> imageList;
    private int currentIndex;

    public List<ImageListBean> getImageList() {
        return imageList;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public static class ImageListBean {
        private String url;
        private String title;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
