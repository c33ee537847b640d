/*
 * Parses the image-viewer request with Gson into an ImageViewServiceItem, reads the current index
 * and the list size, then copies each image's URL and title into two parallel lists.
 */
package com.eltevo.saaswebview.serviceModelFactory;

import android.content.Context;
import android.util.Log;

import com.eltevo.saaswebview.dataInfo.ImageViewServiceItem;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ImageViewService extends Service {

    public void show(String args) {
        Log.i("serviceTest", "show: " + args);
        Gson gson = new Gson();
        ImageViewServiceItem item = gson.fromJson(args, ImageViewServiceItem.class);
        final int currentIndex = item.getCurrentIndex();
        final int size = item.getImageList().size();
        Context context = getContext();

        // Index i of imgUrlList and of imgTitleList refers to the same image.
        ArrayList<String> imgUrlList = new ArrayList<>();
        ArrayList<String> imgTitleList = new ArrayList<>();
        for (int i = 0; i < item.getImageList().size(); i++) {
            imgUrlList.add(item.getImageList().get(i).getUrl());
            imgTitleList.add(item.getImageList().get(i).getTitle());
        }
    }
}
