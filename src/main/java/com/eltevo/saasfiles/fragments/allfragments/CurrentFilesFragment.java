/*
 * Shows the files of the folder that FileContext reports as current, grouped under four age
 * headings in an expandable RecyclerView. Each showView call rebuilds the whole list:
 * SaasFilesUtils.getFilesFromFolder gives the paths, getFileInfoFromFilePath turns them into
 * FileInfo, SaasFilesUtils.checkTime sorts each one into one of four buckets, and the adapter is
 * handed the four TitleItems. changeData does nothing here.
 */
package com.eltevo.saasfiles.fragments.allfragments;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevo.saasfiles.R;
import com.eltevo.saasfiles.adapter.ExpandableItemAdapter;
import com.eltevo.saasfiles.base.BaseFragment;
import com.eltevo.saasfiles.beans.FileInfo;
import com.eltevo.saasfiles.beans.TitleItem;
import com.eltevo.saasfiles.context.FileContext;
import com.eltevo.saasfiles.utils.SaasFilesUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CurrentFilesFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private ExpandableItemAdapter expandableItemAdapter;
    /**
     * The adapter is built with this same list, and addData clears and refills it in place.
     */
    private ArrayList<MultiItemEntity> mEntityArrayList = new ArrayList<>();
    @Override
    public int getLayoutResource() {
        return R.layout.fragment_current_files;
    }

    protected ArrayList<FileInfo> fileInfos = new ArrayList<>();

    @Override
    public void findView(View view) {
         recyclerView=view.findViewById(R.id.fragment_current_files_ry);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
         expandableItemAdapter = new ExpandableItemAdapter(mEntityArrayList,false);
        recyclerView.setAdapter( expandableItemAdapter);

    }

    @Override
    public void showView() {
        addData();
    }

    @Override
    public void changeData(ArrayList<String> changeChooseFileList) {

    }


    // 填充数据，并将其添加到 expandableAdapter中，刷新适配器
    private void addData() {
        fileInfos.clear();
        mEntityArrayList.clear();
        ArrayList<String> filesFromFolder = SaasFilesUtils.getFilesFromFolder(FileContext.getInstance().getCurrenFilePath());
        fileInfos = getFileInfoFromFilePath(filesFromFolder);
        TitleItem titleItem=new TitleItem("昨天");
        TitleItem titleItem1=new TitleItem("一周前");
        TitleItem titleItem2=new TitleItem("一个月前");
        TitleItem titleItem3=new TitleItem("两个月前");
        // The Calendar and formatter only feed the log line; grouping uses the raw millisecond
        // value.
        for (int i = 0; i < fileInfos.size(); i++) {
            Log.i("jerryTest",fileInfos.get(i).getFileCreateTime()+"");
            Calendar calendar = Calendar.getInstance();//日历对象
            SimpleDateFormat sim=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//这里可以定制你自己的样式
            calendar.setTimeInMillis(fileInfos.get(i).getFileCreateTime());//设置当前毫秒时间戳
            Log.i("jerryTest", "addData: "+sim.format(calendar.getTime())+"");
            // The unit is 24*3600*1000L = 86,400,000 ms, one day. Return values 0 to 3 pick the
            // heading, and any other value leaves the file out of every group.
            int returnValue = SaasFilesUtils.checkTime(fileInfos.get(i).getFileCreateTime(),24*3600*1000L);
            switch (returnValue){
                case 0:
                    titleItem.addSubItem(fileInfos.get(i));
                    break;
                case 1:
                    titleItem1.addSubItem(fileInfos.get(i));
                    break;
                case 2:
                    titleItem2.addSubItem(fileInfos.get(i));
                    break;
                case 3:
                    titleItem3.addSubItem(fileInfos.get(i));
                    break;
            }
        }
        // All four headings are added even when a bucket is empty.
        mEntityArrayList.add(titleItem);
        mEntityArrayList.add(titleItem1);
        mEntityArrayList.add(titleItem2);
        mEntityArrayList.add(titleItem3);
        expandableItemAdapter.setNewData(mEntityArrayList);
        expandableItemAdapter.notifyDataSetChanged();
    }

    /**
     * Each path becomes an unticked FileInfo holding its name, its length and its lastModified
     * time as the create time. java.io.File gives 0 for both numbers when the path does not exist.
     */
    private ArrayList<FileInfo> getFileInfoFromFilePath(ArrayList<String> filesFormFolder) {
        ArrayList<FileInfo> fileInfos = new ArrayList<>();
        FileInfo fileInfo=null;
        for (int i = 0; i < filesFormFolder.size(); i++) {
            File file = new File(filesFormFolder.get(i));
            fileInfo = new FileInfo();
            fileInfo.setFilePath(filesFormFolder.get(i));
            fileInfo.setCheck(false);
            fileInfo.setFileLength(file.length());
            fileInfo.setFileName(file.getName());
            fileInfo.setFileCreateTime(file.lastModified());
            fileInfos.add(fileInfo);
        }
        return fileInfos;
    }
}
