/*
 * Shows a grid of image file paths with a checkbox on each, and opens SaasShowPicActivity with the
 * path when an image is tapped. The checked state is kept in a SparseBooleanArray keyed by
 * position. Each change tints the image, adds or removes the path in the shared FileContext
 * selection, and calls back the host context. The context passed in must implement
 * OnChoosePicListener, or the constructor throws a ClassCastException.
 */
package com.eltevo.saasfiles.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.eltevo.saasfiles.R;
import com.eltevo.saasfiles.context.FileContext;
import com.eltevo.saasfiles.ui.SaasShowPicActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PictureGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> datas;
    /**
     * Keyed by position, not by path, so after the data list changes the map should be cleared to
     * match it.
     */
    private SparseBooleanArray selectionMap; // 这是记录打勾的选项
    private OnChoosePicListener onChoosePicListener;

    public PictureGridAdapter(final Context context, ArrayList<String> datas) {
        this.context = context;
        this.datas = datas;
        selectionMap = new SparseBooleanArray();
        // The host context doubles as the listener that is told after every selection change.
        this.onChoosePicListener = (OnChoosePicListener) context;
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
        return 0;
    }

    private class ViewHolder {
        private ImageView imageView;
        private CheckBox checkBox;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final String filePath = (String) getItem(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_pic_grid, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = view.findViewById(R.id.item_pic_grid_iv);
            viewHolder.checkBox = view.findViewById(R.id.item_pic_grid_ck);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The position and image view are stored on the checkbox, so the listener acts on the
        // row's current binding.
        viewHolder.checkBox.setTag(R.id.saas_grid_tag_first, position);
        viewHolder.checkBox.setTag(R.id.saas_grid_tag_second, viewHolder.imageView);
        // The listener is replaced before setChecked below, so binding a recycled row whose old
        // state differs from this position's state fires this listener, updating FileContext and
        // calling onSelectPic for this path.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Integer realPosition = (Integer) compoundButton.getTag(R.id.saas_grid_tag_first);
                ImageView imageView = (ImageView) compoundButton.getTag(R.id.saas_grid_tag_second);
                selectionMap.put(realPosition, isChecked);
                if (isChecked) {
                    // A tint marks checked images; the unchecked branch removes it with a null
                    // filter.
                    imageView.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
                    FileContext.getInstance().addChooseFilePaths(filePath);
                    onChoosePicListener.onSelectPic();
                } else {
                    imageView.setColorFilter(null);
                    FileContext.getInstance().removeChooseFilePaths(filePath);
                    onChoosePicListener.onSelectPic();
                }
            }
        });
        // SparseBooleanArray.get returns false for positions never checked, so new positions start
        // unchecked.
        viewHolder.checkBox.setChecked(selectionMap.get(position));

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SaasShowPicActivity.class);
                // The viewer reads the image path from the "picUrl" extra.
                intent.putExtra("picUrl", filePath);
                context.startActivity(intent);
            }
        });

        Glide.with(context).load(filePath).into(viewHolder.imageView);
        return view;
    }

    /**
     * Returns the live map, so callers see and can change the adapter's own state.
     */
    public SparseBooleanArray getSelectionMap() {
        return selectionMap;
    }

    /**
     * Only empties the map; paths already in FileContext stay there and the grid is not redrawn.
     */
    public void clearSelectionMap() {
        selectionMap.clear();
    }

    /**
     * Implemented by the hosting context and called after each check or uncheck, once FileContext
     * has been updated.
     */
    public interface OnChoosePicListener {
        void onSelectPic();
    }
}
