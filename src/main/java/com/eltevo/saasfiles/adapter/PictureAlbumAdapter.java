/*
 * Lists image albums, showing each album's first image through Glide and a label built from the
 * album path and its image count. Rows reuse their views through a tag holder, and getView redoes
 * the image load and the label for each position it binds.
 */
package com.eltevo.saasfiles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevo.saasfiles.R;
import com.eltevo.saasfiles.beans.PictureInfo;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class PictureAlbumAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PictureInfo> datas;

    public PictureAlbumAdapter(Context context, ArrayList<PictureInfo> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not tell rows apart.
        return 0;
    }

    private class ViewHolder {
        ImageView firstImageIV;
        TextView pathNameTV;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row, so its holder comes back from the tag.
        View view = convertView;
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_pic_album, parent, false);
            holder.firstImageIV = view.findViewById(R.id.item_pic_album_iv);
            holder.pathNameTV = view.findViewById(R.id.item_pic_album_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String imagePath = datas.get(position).getFirstImagePath();
        // Glide loads from the file path on each bind and fills the recycled ImageView with the
        // new image.
        Glide.with(context).load(imagePath).into(holder.firstImageIV);

        holder.pathNameTV.setText(getPathNameToShow(datas.get(position)));

        return view;
    }

    private String getPathNameToShow(PictureInfo pictureInfo) {
        String pathName = pictureInfo.getPathName();
        // Keeps the part after the last separator: "/sdcard/DCIM/Camera" with 12 images gives
        // "Camera(12)", and a path with no separator gives -1 + 1 = 0, which keeps the whole
        // string.
        pathName = pathName.substring(pathName.lastIndexOf(File.separator) + 1);
        return pathName + "(" + pictureInfo.getImageCount() + ")";
    }
}
