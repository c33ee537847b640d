/*
 * Shows file paths in an expandable list with three groups titled DOC, PPT and EXCEL, and lets the
 * user toggle files in and out of a selection capped by maxChooseFilsnum. findView fills datas by
 * scanning the Movies folder on external storage and then attaches the inner adapter. That adapter
 * reads groups and rows through currentTitleItem, so group position i maps to the key
 * currentTitleItem[i]. A child click flips the row's FileInfo check flag, mirrors the change in
 * fileContext's selected-path list, notifies onChangeChooseFileListener and redraws the list.
 * onAttach needs the host Context to implement that listener interface, and onCreate needs the
 * arguments set by getInstance.
 */
package com.eltevo.saasfiles.fragments.allfragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.eltevo.saasfiles.R;
import com.eltevo.saasfiles.base.BaseFragment;
import com.eltevo.saasfiles.beans.FileInfo;
import com.eltevo.saasfiles.utils.FileType;
import com.eltevo.saasfiles.utils.SaasFilesUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class DocumentFilesFragment extends BaseFragment {

    /**
     * Count of selected paths. It is reloaded from fileContext at the start of each child click
     * and then adjusted for that click only.
     */
    private int isCheckNum;

    /**
     * Maps a group key to its rows. The keys are exactly the entries of currentTitleItem, so every
     * adapter lookup by group position depends on the two staying in step.
     */
    private Map<String, List<FileInfo>> datas = new HashMap<>();

    /**
     * Group titles in display order. Index i is both the header text and the datas key for group
     * position i.
     */
    private String[] currentTitleItem = {"DOC", "PPT", "EXCEL"};

    /**
     * addFileInfoData overwrites these empty lists before the adapter is created.
     */
    private ArrayList<FileInfo> docChilds = new ArrayList<>();
    private ArrayList<FileInfo> pptChilds = new ArrayList<>();
    private ArrayList<FileInfo> excelChilds = new ArrayList<>();


    private ExpandableListView mListView;
    private MyExpandableListViewAdapter mAdapter;



    /**
     * Stores the given paths under the "path.info" argument key, where onCreate reads them back
     * into chooseFilePath. If the fragment is built without this factory, getArguments() is null
     * and onCreate throws.
     */
    public static DocumentFilesFragment getInstance(ArrayList<String> list) {
        DocumentFilesFragment df = new DocumentFilesFragment();
        Bundle b = new Bundle();
        b.putStringArrayList("path.info", list);
        df.setArguments(b);
        return df;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chooseFilePath = getArguments().getStringArrayList("path.info");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host implements
        // BaseFragment.onChangeChooseFileListener. Child clicks report their changes through this
        // reference.
        onChangeChooseFileListener = (BaseFragment.onChangeChooseFileListener) context;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fargment_doc_files;
    }

    @Override
    public void findView(View view) {
        // The data must be loaded before the adapter is attached, because getGroupCount and
        // getChildrenCount read datas directly.
        mListView = view.findViewById(R.id.fragment_doc_files_lv);
        addFileInfoData();
        mAdapter = new MyExpandableListViewAdapter();
        mListView.setAdapter(mAdapter);
        addListener();
    }

    private void addListener() {
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Starting from the shared selection size means paths selected elsewhere through
                // fileContext also count toward the cap.
                isCheckNum = fileContext.getSelectFilePaths().size();
                //点击子类的回调
                FileInfo cInfo = datas.get(currentTitleItem[groupPosition]).get(childPosition);
                Log.i("jerryTest", "" + cInfo.getFilePath());
                // Below the cap, both directions are allowed. For example, with a cap of 5 and 3
                // selected, clicking an unchecked row makes 4, and clicking a checked row makes 2.
                if (isCheckNum < maxChooseFilsnum) {
                    if (cInfo.isCheck()) {
                        cInfo.setCheck(false);
                        fileContext.removeChooseFilePaths(cInfo.getFilePath());
                        isCheckNum--;
                    } else {
                        cInfo.setCheck(true);
                        fileContext.addChooseFilePaths(cInfo.getFilePath());
                        isCheckNum++;
                    }
                    onChangeChooseFileListener.onChangeFiles(true, cInfo.getFilePath());
                    mAdapter.notifyDataSetChanged();
                } else if (isCheckNum == maxChooseFilsnum) {
                    if (cInfo.isCheck()) {
                        cInfo.setCheck(false);
                        isCheckNum--;
                        fileContext.removeChooseFilePaths(cInfo.getFilePath());
                        onChangeChooseFileListener.onChangeFiles(true, cInfo.getFilePath());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), "当前最大只能选择" + maxChooseFilsnum + "个文件", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "当前最大只能选择" + maxChooseFilsnum + "个文件", Toast.LENGTH_SHORT).show();
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    /**
     * All three groups are read from the same folder: DOC gets the list filtered by "mp4", PPT the
     * list filtered by "mkv", and EXCEL the result of the overload with no filter argument.
     */
    public void addFileInfoData() {
        ArrayList<String> list1 = SaasFilesUtils.getFilesFromFolder("/storage/emulated/0/Movies", "mp4");
        ArrayList<String> list2 = SaasFilesUtils.getFilesFromFolder("/storage/emulated/0/Movies", "mkv");
        ArrayList<String> list3 = SaasFilesUtils.getFilesFromFolder("/storage/emulated/0/Movies");

        docChilds = getFileInfoFromFilePath(list1);
        pptChilds = getFileInfoFromFilePath(list2);
        excelChilds = getFileInfoFromFilePath(list3);

        // The same keys are used on every call, so running this again replaces the three groups
        // instead of adding new ones.
        datas.put(currentTitleItem[0], docChilds);
        datas.put(currentTitleItem[1], pptChilds);
        datas.put(currentTitleItem[2], excelChilds);

    }

    /**
     * Wraps each path in an unchecked FileInfo, in input order. Only the path is set, because
     * getChildView reads name, date and size from the File itself.
     */
    private ArrayList<FileInfo> getFileInfoFromFilePath(ArrayList<String> list) {
        ArrayList<FileInfo> l = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.setFilePath(list.get(i));
            fileInfo.setCheck(false);
            l.add(fileInfo);
        }
        return l;
    }


    @Override
    public void showView() {

    }

    @Override
    public void changeData(ArrayList<String> list) {

    }

    /**
     * Serves groups and rows straight from datas, indexed through currentTitleItem.
     */
    private class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // After addFileInfoData this is 3, matching the length of currentTitleItem.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return datas.get(currentTitleItem[groupPosition]).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return datas.get(currentTitleItem[groupPosition]);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they are reported as unstable.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                // Inflates a header only when no view is recycled, and caches the TextView in the
                // tag so reused views skip findViewById.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_header, parent, false);
                vh = new ViewHolder();
                vh.tvTitleName = convertView.findViewById(R.id.item_header_tv_name);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tvTitleName.setText(currentTitleItem[groupPosition]);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
            ChildViewHolder cvh;
            if (convertView == null) {
                cvh = new ChildViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_current_files, parent, false);
                cvh.tvName = convertView.findViewById(R.id.item_lv_tv_name);
                cvh.tvTime = convertView.findViewById(R.id.item_lv_tv_time);
                cvh.ivIcon = convertView.findViewById(R.id.item_lv_iv_pic);
                cvh.tvLength = convertView.findViewById(R.id.item_lv_tv_size);
                cvh.checkBox = convertView.findViewById(R.id.item_lv_cbselect);
                convertView.setTag(cvh);
            } else {
                cvh = (ChildViewHolder) convertView.getTag();
            }
            //获取数据并且填充
            FileInfo fileInfo = datas.get(currentTitleItem[groupPosition]).get(childPosition);
            // Name, modified time and size are read from disk on every bind. For a file that no
            // longer exists, File reports 0 for both length and lastModified.
            File file = new File(fileInfo.getFilePath());
            cvh.tvName.setText(file.getName());
            // Formats with the pattern yyyy-MM-dd in the default time zone.
            String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(file.lastModified()));
            cvh.tvTime.setText(time);
            cvh.tvLength.setText(SaasFilesUtils.FormetFileSize(file.length()));
            FileType fileType = new FileType(file.getName());
            cvh.ivIcon.setImageResource(fileType.getIcoResId());
            // Set on every bind so a recycled row never keeps the previous row's check state.
            cvh.checkBox.setChecked(fileInfo.isCheck());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for the child click listener to receive taps.
            return true;
        }

        private class ViewHolder {
            TextView tvTitleName;
        }

        private class ChildViewHolder {
            TextView tvName, tvTime, tvLength;
            ImageView ivIcon;
            CheckBox checkBox;
        }
    }
}
