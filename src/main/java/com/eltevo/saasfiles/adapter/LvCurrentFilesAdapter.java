/*
 * Shows the entries of a file list in a ListView, where folders get only a folder icon and name,
 * and files also get a time, a size and a checkbox. Selection lives in each FileInfo's check flag,
 * which the bulk helpers set or count. addItems and clearItem change the list without notifying,
 * so the caller must call notifyDataSetChanged afterwards, while the check helpers notify by
 * themselves.
 */
package com.eltevo.saasfiles.adapter;

import android.content.Context;
import android.util.Log;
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
import com.eltevo.saasfiles.utils.SaasFilesUtils;

import java.util.ArrayList;

public class LvCurrentFilesAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<FileInfo> data;

    public LvCurrentFilesAdapter(Context mContext,  ArrayList<FileInfo> data) {
        this.mContext = mContext;
        this.data = data;
    }

    //获取选中的个数
    public int getCheckNumber(){
        int number=0;
        for (int i = 0; i <data.size() ; i++) {
            if (data.get(i).isCheck()){
                number++;
            }
        }
        return  number;
    }


    //全部选中
    public void setLvAllCheck(){
        // Also marks folders as checked, so getCheckNumber after this equals data.size().
        for (int i = 0; i <data.size() ; i++) {
              data.get(i).setCheck(true);
           }
           notifyDataSetChanged();
      }
    //全部取消选中
    public void setLvCancelAllCheck(){
        for (int i = 0; i <data.size() ; i++) {
            data.get(i).setCheck(false);
        }
        notifyDataSetChanged();
    }


    /**
     * Does not redraw; call notifyDataSetChanged once the list is fully updated.
     */
    public  void  addItems(ArrayList<FileInfo> items){
        data.addAll(items);
    }
    public void     clearItem(){
        data.clear();
    }
    /**
     * Returns the live backing list, not a copy, so changes to it act on this adapter.
     */
    public  ArrayList<FileInfo> getItems(){
        return  data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    private class ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvSize;
        private TextView tvTime;
        private CheckBox cb;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        ViewHolder viewholder = null;
        if (convertView == null) {
            viewholder = new ViewHolder();
            // Inflating with the parent and attachToRoot false keeps the layout params from the
            // row's root element without adding the row to the list.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_current_files, parent,false);
            viewholder.cb=view.findViewById(R.id.item_lv_cbselect);
            viewholder.ivIcon = view.findViewById(R.id.item_lv_iv_pic);
            viewholder.tvName = view.findViewById(R.id.item_lv_tv_name);
            viewholder.tvTime = view.findViewById(R.id.item_lv_tv_time);
            viewholder.tvSize = view.findViewById(R.id.item_lv_tv_size);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Each branch sets the visibility of time, size and checkbox, because a recycled row may
        // last have shown the other kind of entry.
        if (data.get(position).isFolder()){
            viewholder.ivIcon.setImageResource(R.mipmap.file_folder);
            viewholder.tvName.setText(data.get(position).getFileName());
            viewholder.tvTime.setVisibility(View.GONE);
            viewholder.tvSize.setVisibility(View.GONE);
            viewholder.cb.setVisibility(View.GONE);
        }else {
            FileType fileType = new FileType(data.get(position).getFileName());
            viewholder.ivIcon.setImageResource(fileType.getIcoResId());
            viewholder.tvName.setText(data.get(position).getFileName());
            viewholder.tvTime.setVisibility(View.VISIBLE);
            viewholder.tvSize.setVisibility(View.VISIBLE);
            Log.i("AllFilestime", "getView: "+data.get(position).getFileCreateTime());
            Log.i("AllFilestime", "getView: "+SaasFilesUtils.getFileTime(data.get(position).getFileCreateTime()));
            viewholder.tvTime.setText(SaasFilesUtils.getFileTime(data.get(position).getFileCreateTime()));
            viewholder.tvSize.setText(SaasFilesUtils.FormetFileSize(data.get(position).getFileLength()));
            viewholder.cb.setVisibility(View.VISIBLE);
            // Set on every bind so a recycled row does not keep the previous item's checked state.
            viewholder.cb.setChecked(data.get(position).isCheck());
        }

        return view;
    }



}
