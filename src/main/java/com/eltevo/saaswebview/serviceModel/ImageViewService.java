/*
 * Opens the picture viewer for a list sent by the web page: Gson maps the JSON onto
 * ImageViewServiceItem, and its entries become url and title lists passed to ShowPicActivity.
 */
package com.eltevo.saaswebview.serviceModel;

import android.content.Intent;
import android.util.Log;

import com.eltevo.saaswebview.activity.ShowPicActivity;
import com.eltevo.saaswebview.dataInfo.ImageViewServiceItem;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ImageViewService extends Service {

    public void show(String args) {

        Log.i("samTest", "show: "+args);
        Gson gson = new Gson();
        ImageViewServiceItem imageViewServiceItem = gson.fromJson(args, ImageViewServiceItem.class);
        ArrayList<String>picUrl=new ArrayList<>();
        ArrayList<String>title=new ArrayList<>();
        // Entry i gives both picUrl[i] and title[i], so the two extras stay aligned; an empty list
        // still opens the viewer with two empty lists.
        for (int i = 0; i < imageViewServiceItem.getImageList().size(); i++) {
            picUrl.add(imageViewServiceItem.getImageList().get(i).getUrl());
            title.add(imageViewServiceItem.getImageList().get(i).getTitle());
        }
        Intent intent = new Intent(getContext(), ShowPicActivity.class);
        intent.putStringArrayListExtra("picUrl",picUrl);
        intent.putStringArrayListExtra("title",title);
        getContext().startActivity(intent);
    }
}
