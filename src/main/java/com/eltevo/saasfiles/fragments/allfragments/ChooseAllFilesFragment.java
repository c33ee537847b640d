/*
 * Lets the user browse external storage from its root folder and tick up to maxChooseFilsnum
 * files. getCanReadFile lists one folder, folders before files, leaving out hidden and unreadable
 * entries. pathStach holds the root entry plus each folder entered, and each entry keeps the
 * listing it showed, so the path bar and the back key redraw from memory instead of the disk.
 * Ticks go through selectOrCancelFile, which updates fileContext and reports to the host through
 * onChangeChooseFileListener. changeData re-reads folderId and marks the paths it is given. The
 * host must be a SaasFileActivity that implements the listener.
 */
package com.eltevo.saasfiles.fragments.allfragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.eltevo.saasfiles.R;
import com.eltevo.saasfiles.adapter.LvCurrentFilesAdapter;
import com.eltevo.saasfiles.base.BaseFragment;
import com.eltevo.saasfiles.beans.FileInfo;
import com.eltevo.saasfiles.ui.SaasFileActivity;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class ChooseAllFilesFragment extends BaseFragment {

    private ListView mListView;
    private LinearLayout llPath;
    private HorizontalScrollView hscrollPath;
    private LvCurrentFilesAdapter mAdapter;
    /**
     * Entry 0 is always the root entry added by addInfoToStack and the top is the folder on
     * screen; a size of 1 means the user is at the root.
     */
    private Stack<FileInfo> pathStach = new Stack<>(); // 路径堆栈
    public static final String PATH_INFO="path.info";
    /**
     * The selection cap; isCheckNum counts the ticks made in this fragment and is checked against
     * it on every file click.
     */
    private int maxChooseFilsnum=99;
    private int isCheckNum=0;
    private String rootPath= Environment.getExternalStorageDirectory().getPath();
    /**
     * Path of the folder currently listed, which changeData re-reads; it starts at the root and
     * follows entering a folder, path-bar jumps and back presses.
     */
    private String folderId=rootPath;
    private SaasFileActivity mActivity;

    /**
     * The already selected paths ride in the arguments under PATH_INFO and become chooseFilePath
     * in onCreate, so the fragment has to be built here or getArguments() is null.
     */
    public static ChooseAllFilesFragment getInstance(ArrayList<String> list){
        ChooseAllFilesFragment chooseAllFilesFragment=new ChooseAllFilesFragment();
        Bundle bundle=new Bundle();
        bundle.putStringArrayList(PATH_INFO,list);
        chooseAllFilesFragment.setArguments(bundle);
        return chooseAllFilesFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        chooseFilePath= arguments.getStringArrayList(PATH_INFO);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity=(SaasFileActivity) context;
        onChangeChooseFileListener= (BaseFragment.onChangeChooseFileListener) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("FileAty", "onStart: here");
        Log.i("FileAty", "onStart: "+ fileInfos.size());
    }
    @Override
    public int getLayoutResource() {
        return R.layout.fragment_file_chooser;
    }

    @Override
    public void findView(View view) {
        // 查找view
        llPath=view.findViewById(R.id.fragment_all_file_ll_path);
        mListView=view.findViewById(R.id.fragment_all_file_lv);
        hscrollPath=view.findViewById(R.id.fragment_all_file_hz_scroll);
        // Runs before the adapter is built because it fills fileInfos, which the adapter then
        // shows.
        addFileInfoData();
        mAdapter=new LvCurrentFilesAdapter(getActivity(),fileInfos);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void showView() {

    }

    @Override
    public void changeData(ArrayList<String> changeChooseFileList) {
        Log.i("jerryTest","changeData: 文件变化了"+changeChooseFileList.size());
        Log.i("jerryTest","changeData: 刷新界面");
        // Lists the folder again from disk instead of reusing the adapter's items, so files added
        // or removed since then appear too.
        ArrayList<FileInfo> canReadFile = getCanReadFile(folderId);
        // For each entry the scan stops at the first equal path with the tick set, and every path
        // that differs before it clears the tick. If the list is empty no entry's tick is touched.
        for (int i = 0; i < canReadFile.size(); i++) {
            Iterator<String> iterator1 = changeChooseFileList.iterator();
            FileInfo fileInfo = canReadFile.get(i);
            while (iterator1.hasNext()){
                String value = iterator1.next();
                if (value.equals(fileInfo.getFilePath())){
                    fileInfo.setCheck(true);
                    break;
                }else{
                    fileInfo.setCheck(false);
                }
            }
        }
        mAdapter.clearItem();
        mAdapter.addItems(canReadFile);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Drops hidden entries only; unreadable ones are dropped later in getCanReadFile.
     */
    private FileFilter ff=new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return !pathname.isHidden();
        }
    };
    private void addFileInfoData() {
        fileInfos= getCanReadFile(rootPath);
        addInfoToStack(fileInfos);
        addListener();
    }

    /**
     * 初始化监听器
     */
    private void addListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("fileUploads", "onItemClick: "+ isCheckNum+"  maxNum:"+ maxChooseFilsnum);
                FileInfo fileInfo=(FileInfo) mAdapter.getItem(position);
                // 如果可以阅读，那么就进入
                if(fileInfo.isCanRead()){
                    ArrayList<FileInfo> files=null;
                    // 如果是文件夹就进入下一步
                    if(fileInfo.isFolder()){
                            // Entering a folder: the listing is read fresh, ticks are applied from
                            // chooseFilePath, and the folder is pushed so the path bar gains a
                            // segment.
                            folderId=fileInfo.getFilePath();
                            files = getCanReadFile(folderId);
                            // 文件夹中的文件选择的状态
                            setAlreadySelectedState(files);
                            // The list stored on the entry is this folder's own contents; path-bar
                            // jumps and back presses show it again when this entry becomes the
                            // top.
                            fileInfo.setLastFileInfos(files);//存放上一级的目录文件信息，便于返回到上一级
                            mAdapter.clearItem();
                            mAdapter.addItems(files);
                            mAdapter.notifyDataSetChanged();
                            pathStach.push(fileInfo);
                            notifyDataSetChangedPath();
                    }else{
                        // Below the cap a click toggles freely. At the cap (99 by default) only
                        // unticking is allowed, so with 99 ticked, clicking an unticked file shows
                        // the toast and changes nothing.
                        if(isCheckNum<maxChooseFilsnum){
                            if(fileInfo.isCheck()){
                                fileInfo.setCheck(false);
                                isCheckNum--;
                            }else{
                                fileInfo.setCheck(true);
                                isCheckNum++;
                            }
                            selectOrCancelFile(fileInfo);
                            mAdapter.notifyDataSetChanged();
                        }else{
                            if(isCheckNum==maxChooseFilsnum){

                                // 如果是点击已经选中的文件，那么就执行；
                                if(fileInfo.isCheck()){
                                    fileInfo.setCheck(false);
                                    isCheckNum--;
                                    selectOrCancelFile(fileInfo);
                                    mAdapter.notifyDataSetChanged();
                                }else{
                                    Toast.makeText(mActivity,"当前最大只能选择"+maxChooseFilsnum+"个文件",Toast.LENGTH_SHORT).show();
                                }


                            }else{
                                Toast.makeText(mActivity,"当前最大只能选择"+maxChooseFilsnum+"个文件",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }else{
                    Toast.makeText(mActivity,"没有权限访问",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     *  选择或者取消文件之后应该进行的操作；
     * @param fileInfo
     */
    protected void selectOrCancelFile(FileInfo fileInfo){
        String selectPath = fileInfo.getFilePath();
        // The path is toggled by its presence in fileContext and not by the check flag, so the two
        // stay in step only while each tick or untick passes through here once.
        if (fileContext.getSelectFilePaths().contains(selectPath)){
            fileContext.removeChooseFilePaths(selectPath);
        }else{
            fileContext.addChooseFilePaths(selectPath);
        }
        // Called for ticks and unticks alike with the same false argument; the host tells them
        // apart by the path.
        onChangeChooseFileListener.onChangeFiles(false,fileInfo.getFilePath());
    }

    /**
     * 设置选择的状态；
     * @param files
     */
    private void setAlreadySelectedState(ArrayList<FileInfo> files) {
        for (int i = 0; i < files.size(); i++) {
            Iterator<String> iterator = chooseFilePath.iterator();
            FileInfo fileInfo = files.get(i);
            Log.i("jerryTest","filename: "+fileInfo.getFilePath());
            while (iterator.hasNext()){
                String value = iterator.next();
                Log.i("jerryTest","value: "+value);
                if (fileInfo.getFilePath().equals(value)){
                    fileInfo.setCheck(true);
                    break;
                }else{
                    fileInfo.setCheck(false);
                }
            }
        }
    }

    /**
     * 根据路径堆栈重新生成顶部的路径栏，并滚动到最右侧
     */
    private void notifyDataSetChangedPath(){
        llPath.removeAllViews();
        // One TextView per stack entry, root first; every segment after the first gets a backslash
        // before its name, so the root entry and A, B read as 本地文件, \A, \B.
        for (int i = 0; i < pathStach.size(); i++) {
            final TextView tv=new TextView(getContext());
            final FileInfo fileInfo=pathStach.get(i);
            if(i!=0){
                tv.setText("\\"+fileInfo.getFileName());
            }else{
                tv.setText(fileInfo.getFileName());
            }
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(18);
            tv.setPadding(2,2,2,2);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTag(i);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the segment's stack index. Clicking the last segment does
                    // nothing. With stack [root, A, B] and index 0 clicked, B and A are popped,
                    // and root's stored listing is shown when the size minus one equals 0.
                    int id=(int)tv.getTag();
                    if(id==pathStach.size()-1){
                        return;
                    }else{
                        do{
                            FileInfo fileInfo1 = pathStach.peek();
                            if (fileInfo1 == null) {
                                break;
                            } else if(id==pathStach.size()-1){
                                folderId=fileInfo1.getFilePath();
                                mAdapter.clearItem();
                                mAdapter.addItems(fileInfo1.getLastFileInfos());
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                            pathStach.pop();
                        }while (true);
                    }
                    // Jumps back to the first row and rebuilds the bar so the popped segments
                    // disappear.
                    mListView.setSelection(0);
                    notifyDataSetChangedPath();
                }
            });
            llPath.addView(tv);
            // Posted so the widths are read after layout. The offset is the bar's width minus the
            // visible width, which scrolls to the newest segment; a negative value means the bar
            // fits.
            hscrollPath.post(new Runnable() {
                @Override
                public void run() {
                    int offset = llPath.getMeasuredWidth() - hscrollPath.getWidth();
                    hscrollPath.scrollTo(offset,0);
                }
            });
        }
    }

    /**
     * 获取当前路径下文件
     * @param path
     * @return
     */
    private ArrayList<FileInfo> getCanReadFile(String path){
        // listFiles returns null when the path is not a readable directory, and that case yields
        // an empty list.
        File[] fileList=new File(path).listFiles(ff);	//调用File类下的listFiles()方法
        ArrayList<FileInfo> onlyFolder=new ArrayList<>();
        ArrayList<FileInfo> onlyFile=new ArrayList<>();
        // 目录无法列出时返回空列表
        if (fileList == null) {
            return onlyFolder;
        }

        for(int i = 0;i < fileList.length;i++ ){
            boolean canRead = fileList[i].canRead();
            if (canRead){
                FileInfo fileInfo=new FileInfo();
                fileInfo.setFileName(fileList[i].getName());
                fileInfo.setFilePath(fileList[i].getPath());
                fileInfo.setCanRead(fileList[i].canRead());
                // Folders get no size or time; files keep lastModified in the create-time field
                // together with their length.
                if(fileList[i].isDirectory()){
                    // 判断文件类型，如果是文件夹
                    fileInfo.setFileDescription("文件夹");
                    fileInfo.setFolder(true);
                    onlyFolder.add(fileInfo);
                }else{
                    fileInfo.setFileDescription("文件");
                    fileInfo.setFolder(false);
                    fileInfo.setFileCreateTime(fileList[i].lastModified());
                    fileInfo.setFileLength(fileList[i].length());
                    onlyFile.add(fileInfo);
                }

            }
        }
        // Folders come first and files follow, each group in the order listFiles gave them.
        onlyFolder.addAll(onlyFile);
        return onlyFolder;
    }

    /**
     * Builds the bottom stack entry for the root with its initial listing, which later jumps back
     * to the root restore.
     */
    private void addInfoToStack(ArrayList<FileInfo> fileInfos) {
        FileInfo fileInfo=new FileInfo();
        fileInfo.setFileName("本地文件");
        fileInfo.setFilePath(rootPath);
        fileInfo.setLastFileInfos(fileInfos);
        pathStach.add(fileInfo);
        notifyDataSetChangedPath();
    }

    @Override
    public boolean isInterupterBack() {
        if(pathStach!=null){
            if(pathStach.size()==1){
                isCheckNum=0;
                maxChooseFilsnum=99;
                return false;
            }else{
                // Pops the folder on screen and shows the parent's stored listing with ticks
                // re-applied from chooseFilePath; folderId moves to the parent so changeData
                // re-reads the right folder.
                pathStach.remove(pathStach.size()-1);
                FileInfo fileInfo = pathStach.peek();

                folderId=fileInfo.getFilePath();
                if(fileInfo!=null){
                    if(fileInfo.getLastFileInfos()!=null){
                        ArrayList<FileInfo> lastFileInfos = fileInfo.getLastFileInfos();
                        setAlreadySelectedState(lastFileInfos);
                        mAdapter.clearItem();
                        mAdapter.addItems(lastFileInfos);
                        mAdapter.notifyDataSetChanged();
                        notifyDataSetChangedPath();
                    }
                }
                return  true;
            }
        }
        return false;
    }


}
