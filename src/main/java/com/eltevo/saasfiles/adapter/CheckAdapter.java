/*
 * Shows a list of FileInfo rows, each with a type icon, title, description and a checkbox, and can
 * check or uncheck every row at once. The adapter keeps the caller's list itself, so the
 * select-all and select-none calls change the caller's FileInfo objects and then redraw. getView
 * reads each item's check flag on every bind, so the row views store no selection of their own.
 */
package com.eltevo.saasfiles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevo.saasfiles.R;
import com.eltevo.saasfiles.beans.FileInfo;
import com.eltevo.saasfiles.utils.FileType;

import java.util.ArrayList;

public class CheckAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<FileInfo> mListFiles;

    /**
     * The list is stored by reference, not copied, so items the caller adds or removes show up
     * after the next notifyDataSetChanged.
     */
    public CheckAdapter(ArrayList<FileInfo> mListFiles, Context mContext) {
        this.mContext = mContext;
        this.mListFiles = mListFiles;
    }



    @Override
    public int getCount() {
        return mListFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return mListFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so it does not follow an item when the list is
        // reordered.
        return position;
    }

    /**
     * 全选
     */
    public void   getAllCheck(){
        // Sets the flag on the model objects, and the checkboxes pick it up when
        // notifyDataSetChanged rebinds the visible rows.
        for (FileInfo fileInfo:mListFiles){
            fileInfo.setCheck(true);
        }
        notifyDataSetChanged();
    }

    /**
     * 全不选
     */
    public  void  getRemCheck(){
        for (FileInfo fileInfo:mListFiles){
            fileInfo.setCheck(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the child views of one inflated row, so a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder{
        private ImageView ivIcon;
        private TextView tvTiltle;
        private TextView tvContent;
        private CheckBox cbDelete;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        // A null convertView means a new row must be inflated; otherwise the recycled row and its
        // cached holder are reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_saas_select_upload_lv_item, null);
            viewHolder.ivIcon= view.findViewById(R.id.item_listview_check_iv_pic);
            viewHolder.tvContent=view.findViewById(R.id.item_listview_check_tv_content);
            viewHolder.tvTiltle=view.findViewById(R.id.item_listview_check_tv_title);
            viewHolder.cbDelete=view.findViewById(R.id.item_listview_check_iv_shanchu);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view=convertView;
        }
            viewHolder.tvTiltle.setText(mListFiles.get(position).getFileName());
            viewHolder.tvContent.setText(mListFiles.get(position).getFileDescription());
            FileType fileType=new FileType(mListFiles.get(position).getFileName());
            viewHolder.ivIcon.setImageResource(fileType.getIcoResId());
            // Both branches set the checkbox, because a recycled row would otherwise keep the
            // checked state of the item it showed before.
            if (mListFiles.get(position).isCheck()){
                viewHolder.cbDelete.setChecked(true);
            }else {
                viewHolder.cbDelete.setChecked(false);
            }
        return view;
    }
}
