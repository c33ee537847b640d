/*
 * Lists the currently selected files from FileContext as checked rows, so the user can review the
 * selection and uncheck or recheck each file. Tapping a row adds or removes its path in
 * FileContext, updates the bottom count and sends "File_function_file_info" so the file screen
 * refreshes while this screen is open. Confirm returns 9001, which makes the grid and file screens
 * return the selection, and cancel returns RESULT_CANCELED. The back arrow and back key only
 * notify and finish. In onCreate, getIntentData must fill saasShowFileInfos before addData builds
 * the adapter over it.
 */
package com.eltevo.saasfiles.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltevo.saasfiles.R;
import com.eltevo.saasfiles.adapter.CheckAdapter;
import com.eltevo.saasfiles.base.BaseActivity;
import com.eltevo.saasfiles.beans.FileInfo;
import com.eltevo.saasfiles.context.FileContext;
import com.eltevo.saasfiles.interfaces.ObservableManager;

import java.io.File;
import java.util.ArrayList;

public class SaasShowChoosenFilesActivity extends BaseActivity {

    private CheckAdapter mAdapter;
    private ListView mListView;
    /**
     * Rows are built once on open; unchecking a row keeps it in the list so it can be checked
     * again.
     */
    private ArrayList<FileInfo> saasShowFileInfos = new ArrayList<>();
    public static final String FILE_INFO = "file.info";
    /**
     * Count taken on open and not changed by later toggles; the row handler reads FileContext
     * directly.
     */
    private int hasChooseFileNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saas_show_choosen_files);
        initView();
        addListener();
        getIntentData();
        addData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mListView = findViewById(R.id.activity_saas_show_choose_file_lv);
    }

    //添加按钮的监听
    private void addListener() {
        //完成按钮的监听
        buttomBtnConfirm.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                //回传数据给文件界面
                Intent intent = new Intent();
                // 9001 makes SaasFileActivity return the current selection; cancel sends
                // RESULT_CANCELED and the picker stays open.
                intent.putExtra("files", hasChooseFilePaths);
                //点击完成的回传码
                setResult(9001, intent);
                finish();
            }
        });
        //取消事件
        titleTvRight.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                //回传数据给文件界面
                Intent intent = new Intent();
                intent.putExtra("files", hasChooseFilePaths);
                //点击取消的回传码
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
        // Finishes without setResult, so the caller sees RESULT_CANCELED and refreshes only
        // through the notification.
        titleIvLeft.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                //通知文件界面刷新后关闭
                ObservableManager.newInstance().notify("File_function_file_info", true);
                finish();
            }
        });
    }

    private void updateView(int hasChooseFileNum) {
        setChangeNum(hasChooseFileNum);
    }

    //获取intent数据,获取已选文件的路径数据
    private void getIntentData() {
        // The paths come from FileContext, not from the launching intent.
        hasChooseFilePaths = FileContext.getInstance().getSelectFilePaths();
        hasChooseFileNum = hasChooseFilePaths.size();
        Log.i("jerryTest", "getIntentData:已选文件界面已选的文件数 " + hasChooseFileNum);
        updateView(hasChooseFileNum);
        getSelectFilesInfo();
    }

    //根据给定的多个文件路径saasShowFileInfos来获取多文件信息
    private void getSelectFilesInfo() {
        for (int i = 0; i < hasChooseFilePaths.size(); i++) {
            String currentPath = hasChooseFilePaths.get(i);
            File currentFile = new File(currentPath);
            FileInfo saasShowFileInfo = new FileInfo();
            // File.getName() keeps the last path segment, and canRead is checked on disk when the
            // row is built.
            saasShowFileInfo.setFileName(currentFile.getName());
            //类型
            saasShowFileInfo.setFileDescription("文件");
            saasShowFileInfo.setFilePath(currentFile.getPath());
            saasShowFileInfo.setCanRead(currentFile.canRead());
            // Every listed path is already selected, so every row starts checked.
            saasShowFileInfo.setCheck(true);
            saasShowFileInfos.add(saasShowFileInfo);
        }
        Log.i("jerryTest", "getSelectFilesInfo: saasShowFileInfos的大小" + saasShowFileInfos.size());
    }

    //对adapter进行增加数据
    private void addData() {
        mAdapter = new CheckAdapter(saasShowFileInfos, this);
        mListView.setAdapter(mAdapter);
        //设置每个item监听，以执行勾选事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //其中存储着查看界面的文件路径对象
                FileInfo currentBean = (FileInfo) mAdapter.getItem(position);
                // Flips the row and the FileContext entry together, then shows FileContext's count
                // after the change.
                if (currentBean.isCheck()) {
                    currentBean.setCheck(false);
                    fileContext.removeChooseFilePaths(currentBean.getFilePath());
                    updateView(fileContext.getChooseFileNum());
                } else {
                    currentBean.setCheck(true);
                    fileContext.addChooseFilePaths(currentBean.getFilePath());
                    updateView(fileContext.getChooseFileNum());
                }
                //通知adapter刷新界面
                mAdapter.notifyDataSetChanged();
                // Sent after each toggle so the file screen's function() updates its count right
                // away.
                ObservableManager.newInstance().notify("File_function_file_info", true);
            }
        });
    }

    //返回按钮的事件
    @Override
    public void onBackPressed() {
        Log.i("jerryTest", "查看已选文件onBackPressed: ");
        // Notifies and finishes without calling super and without a result, so the caller gets
        // RESULT_CANCELED.
        ObservableManager.newInstance().notify("File_function_file_info", true);
        finish();
    }
}
