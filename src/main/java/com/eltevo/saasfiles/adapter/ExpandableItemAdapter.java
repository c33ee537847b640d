/*
 * Shows a flat list that mixes group headers (TitleItem) with file rows (FileInfo), where a
 * group's files sit right after its header only while it is expanded. Tapping a header inserts or
 * removes its sub-items in the adapter's own data list and sends the matching range notifications.
 * Tapping a file row flips its check flag, adds or removes its path in the shared FileContext
 * selection, and notifies observers on "File_function_file_info". expand and collapse both rely on
 * the sub-items being the entries right after the header.
 */
package com.eltevo.saasfiles.adapter;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.eltevo.saasfiles.R;
import com.eltevo.saasfiles.beans.FileInfo;
import com.eltevo.saasfiles.beans.TitleItem;
import com.eltevo.saasfiles.context.FileContext;
import com.eltevo.saasfiles.interfaces.ObservableManager;
import com.eltevo.saasfiles.utils.FileType;
import com.eltevo.saasfiles.utils.SaasFilesUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * View-type ids. Each entity's item type must equal one of these, so convert can cast it to
     * TitleItem or FileInfo.
     */
    public static final int HEAD = 0;
    public static final int CONTENT = 1;
    private boolean isPhoto = false;

    public ExpandableItemAdapter(List<MultiItemEntity> data,boolean isPhoto) {
        super(data);
        this.isPhoto = isPhoto;
        // Ties each view type to its row layout; the base adapter inflates that layout for items
        // of that type.
        addItemType(HEAD, R.layout.item_header);
        addItemType(CONTENT, R.layout.item_current_files);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        // Items are cast by view type, so a HEAD item that is not a TitleItem, or a CONTENT item
        // that is not a FileInfo, fails with a ClassCastException.
        switch (helper.getItemViewType()) {
            case HEAD:
                final TitleItem titleItem = (TitleItem) item;
                helper.setText(R.id.item_header_tv_name, titleItem.getTitle() + "");
                helper.setImageResource(R.id.item_header_icon, titleItem.isExpanded() ? R.drawable.saas_up :R.drawable.saas_down);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not when the row was bound,
                        // because expanding or collapsing other groups above shifts this header's
                        // index.
                        int pos = helper.getAdapterPosition();
                        if (titleItem.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }

                    }
                });
                break;
            case CONTENT:
                final  FileInfo fileInfo = (FileInfo) item;
                Log.i("docFileTIme", "convert: "+fileInfo.getFileCreateTime());
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // The create time is used as epoch milliseconds; for example, 86400000 formats as
                // "1970-01-02" when the default time zone is UTC.
                String dateString = dateFormat.format(new Date(fileInfo.getFileCreateTime()));
                Log.i("docFileTIme", "convert: "+dateString);
                helper.setText(R.id.item_lv_tv_name,fileInfo.getFileName()+"")
                        .setText(R.id.item_lv_tv_size,SaasFilesUtils.FormetFileSize(fileInfo.getFileLength())+"")
                        .setText(R.id.item_lv_tv_time,dateString);
                ((CheckBox) helper.getView(R.id.item_lv_cbselect)).setChecked(fileInfo.isCheck());

                FileType fileType=new FileType(fileInfo.getFileName());
                    Glide.with(getContext()).load(fileType.getIcoResId())
                        .fitCenter()
                        .into((ImageView) helper.getView(R.id.item_lv_iv_pic));
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //更新
                        boolean isSelected = fileInfo.isCheck();
                        // The model is flipped first, and the branch below acts on the new value.
                        fileInfo.setCheck(!isSelected);
                        //更新视图
                        //设置选中状态
                        if (fileInfo.isCheck()){
                            //存进去
                            FileContext.getInstance().addChooseFilePaths(fileInfo.getFilePath());
                            // Both branches send the same key and true, so observers learn that
                            // the selection changed, not which way.
                            ObservableManager.newInstance().notify("File_function_file_info", true);
                            final CheckBox checkBox=  helper.getView(R.id.item_lv_cbselect);
                            checkBox.setChecked(true);
                        }else {//取出
                            FileContext.getInstance().removeChooseFilePaths(fileInfo.getFilePath());
                            ObservableManager.newInstance().notify("File_function_file_info", true);
                            final CheckBox checkBox=  helper.getView(R.id.item_lv_cbselect);
                            checkBox.setChecked(false);
                        }

                    }
                });

                break;
        }
    }

    /**
     * 展开组：把组内文件插到组头之后
     */
    private void expand(int position) {
        // For example, a header at 3 with four files inserts them at 4 to 7; notifyItemChanged
        // redraws the header's arrow icon.
        TitleItem titleItem = (TitleItem) getData().get(position);
        titleItem.setExpanded(true);
        getData().addAll(position + 1, titleItem.getSubItems());
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, titleItem.getSubItems().size());
    }

    /**
     * 收起组：移除组头之后的组内文件
     */
    private void collapse(int position) {
        TitleItem titleItem = (TitleItem) getData().get(position);
        titleItem.setExpanded(false);
        // subList(4, 8) for that same example clears the backing list's range in place; this is
        // only right if the sub-item count has not changed since expand.
        getData().subList(position + 1, position + 1 + titleItem.getSubItems().size()).clear();
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, titleItem.getSubItems().size());
    }
}
