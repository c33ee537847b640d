/*
 * Shows a grid of images, either the newest jpg/jpeg/png photos from MediaStore (at most 100) or
 * the images in one folder, chosen by the WITCH_FILE and PIC_PATH extras. Picks are made in
 * PictureGridAdapter, which calls onSelectPic, and the bottom count is always read back from
 * FileContext. The result tells the launching file screen what to do: 9002 on confirm, or when the
 * chosen-files screen returns 9001; 404 on the back key; and no result, plus an
 * "File_function_file_info" notification, on the title back arrow. onNewIntent reloads the grid
 * only when the path changes.
 */
package com.eltevo.saasfiles.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.GridView;

import com.eltevo.saasfiles.R;
import com.eltevo.saasfiles.adapter.PictureGridAdapter;
import com.eltevo.saasfiles.base.BaseActivity;
import com.eltevo.saasfiles.context.FileContext;
import com.eltevo.saasfiles.interfaces.ObservableManager;
import com.eltevo.saasfiles.utils.SaasFilesUtils;

import java.io.File;
import java.util.ArrayList;

public class SaasGridPicActivity extends BaseActivity implements PictureGridAdapter.OnChoosePicListener {
    //启动该页面的图片路径名控制码
    public static final String PIC_PATH = "picture_path";
    /**
     * Int extra: OTHER_FILE lists the folder at PIC_PATH, CURRENT_FILE (the default) lists recent
     * photos, and any other value leaves the grid empty.
     */
    public static final String WITCH_FILE = "which.file";
    public static final int CURRENT_FILE = 101;
    public static final int OTHER_FILE = 102;
    private GridView gvMain;
    private PictureGridAdapter mAdapter;
    /**
     * Path most recently loaded, used to skip reloading when a new intent carries the same path.
     */
    private String currentPath;
    private FileContext fileContext = FileContext.getInstance();
    //设置最多能选择文件的数量
    private int maxChooseNum = fileContext.getMaxChooseFilsnum();
    /**
     * Handed to the adapter in initView, and updateView clears and refills this same list instead
     * of replacing it.
     */
    private ArrayList<String> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saas_grid_pic);
        // initView must come first, because updateView, reached from getIntentData, uses mAdapter
        // and gvMain.
        initView();
        getIntentData();
        changeButtonNum();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        String pathName = intent.getStringExtra(PIC_PATH);
        // A null PIC_PATH loads nothing, even in CURRENT_FILE mode, so callers must send some path
        // to get recent photos.
        if (pathName != null && !pathName.equals(currentPath)) {
            currentPath = pathName;
            updateView(intent.getIntExtra(WITCH_FILE, CURRENT_FILE), currentPath);
        }
    }
    //加载视图
    private void initView() {
        gvMain = findViewById(R.id.activity_saas_grid_gv);
        mAdapter = new PictureGridAdapter(this, datas);
        //建立一个adapter
        gvMain.setAdapter(mAdapter);
        titleIvLeft.setVisibility(View.VISIBLE);
        //设置返回按钮的事件
        titleIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        titleTvRight.setVisibility(View.GONE);
        //buttomllHasChoose专门为了查看已选文件
        buttomllHasChoose.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // onActivityResult checks only the result code, so 9001 from this screen is
                // forwarded.
                startActivityForResult(new Intent(SaasGridPicActivity.this, SaasShowChoosenFilesActivity.class), 9006);
            }
        });
        //点击完成，回传结果给文件界面并关闭
        buttomBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file screen, having launched this grid with request 9005, treats 9002 as
                // confirm and returns the selection.
                setResult(9002);
                finish();
            }
        });
        // Set after the empty listener above, so it is the one that runs. It finishes without
        // setResult, so the caller gets RESULT_CANCELED and relies on the notification to refresh.
        titleIvLeft.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                //通知文件界面刷新后关闭
                ObservableManager.newInstance().notify("File_function_file_info", true);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Confirm on the chosen-files screen closes this grid too, and passes confirm up as 9002.
        if (resultCode == 9001) {
            setResult(9002);
            finish();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntentData reads getIntent(), so the new intent must be stored first.
        setIntent(intent);
        getIntentData();
    }

    //更改页面底部两个按钮的显示内容
    private void changeButtonNum() {
        //获得已选择文件的数量
        int selectFileNum = fileContext.getChooseFileNum();
        setChangeNum(selectFileNum);
    }

    //更新图片数据显示
    private void updateView(int witchFile, String pathName) {
        datas.clear();
        // The selection map is indexed by grid position, so it is cleared before the list under it
        // changes.
        mAdapter.clearSelectionMap();
        mAdapter.notifyDataSetChanged();
        if (witchFile == OTHER_FILE) {
            // The title is the text after the last separator, for example "/sdcard/DCIM/Camera"
            // gives "Camera".
            String containerName = pathName.substring(pathName.lastIndexOf(File.separator) + 1);
            titleTvContent.setText(containerName);
            ArrayList<String> folderPics = getAllImagePathsByFolder(pathName);
            if (folderPics != null) {
                datas.addAll(folderPics);
            }
        } else if (witchFile == CURRENT_FILE) {
            titleTvContent.setText("最近照片");
            // Asks for the 100 newest matching images.
            ArrayList<String> currentPics = getCurrentPicInfo(100);
            if (currentPics != null) {
                datas.addAll(currentPics);
            }
        }
        mAdapter.notifyDataSetChanged();
        if (datas.size() > 0) {
            gvMain.smoothScrollToPosition(0);
        }
    }

    /**
     * 获取最近照片的信息
     *
     * @param requestCount 表示要获取多少文件
     * @return 图片路径列表，没有图片时为null
     */
    private ArrayList<String> getCurrentPicInfo(int requestCount) {
        // Stays null when the query returns no cursor or no rows, and updateView checks for that.
        ArrayList<String> list = null;
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getApplicationContext().getContentResolver();
        /**只查询jpg、jpeg或png图片*/
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE
                + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] SQL_ARG = {"image/jpg", "image/jpeg", "image/png"};
        /**查询的字段*/
        String[] IMAGE_PROJECTION = {MediaStore.Images.Media.DATA};
        //按照时间顺序进行排序
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED;
        Cursor mCursor = mContentResolver.query(mImageUri,
                IMAGE_PROJECTION,  // Which columns to return
                selection,         // Which rows to return
                SQL_ARG,           // Selection arguments
                sortOrder);        // Ordering
        if (mCursor != null) {
            // 从最新的图片开始遍历
            if (mCursor.moveToLast()) {
                list = new ArrayList<String>();
                // With 250 rows it stops after 100 entries; with 30 rows moveToPrevious fails
                // after the 30th and the loop ends.
                do {
                    // Column 0 is DATA, the only column in the projection.
                    list.add(mCursor.getString(0));
                } while (list.size() < requestCount && mCursor.moveToPrevious());
            }
            mCursor.close();
        }
        return list;
    }

    //获取文件夹下所有图片的路径
    private ArrayList<String> getAllImagePathsByFolder(String path) {
        File file = new File(path);
        String[] allPicName = file.list();
        // File.list() returns null when the path is not a readable directory; an empty folder also
        // yields null.
        if (allPicName == null || allPicName.length == 0) return null;
        ArrayList<String> allPicPathName = new ArrayList<>();
        // Walks the names from last to first, keeping only those SaasFilesUtils.isImage accepts,
        // joined to the folder path.
        for (int i = allPicName.length - 1; i >= 0; i--) {
            if (SaasFilesUtils.isImage(allPicName[i])) {
                String fullPicName = path + File.separator + allPicName[i];
                allPicPathName.add(fullPicName);
            }
        }
        return allPicPathName;
    }

    //获取所有被选图片的路径名
    private ArrayList<String> getSelectImagePaths() {
        SparseBooleanArray selectionMap = mAdapter.getSelectionMap();
        // Returns null only for an empty map; a map whose entries are all false yields an empty
        // list.
        if (selectionMap.size() == 0) return null;
        ArrayList<String> selectPics = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            // SparseBooleanArray.get gives false for absent keys. For datas of size 6 and map
            // {2:true, 5:false}, the result is [datas[2]].
            if (selectionMap.get(i)) {
                selectPics.add(datas.get(i));
            }
        }
        return selectPics;
    }

    //点返回按钮通知文件界面刷新一下
    @Override
    public void onBackPressed() {
        //这里的返回码是为了提醒主activity刷新下列文件
        Log.i("jerryTest", "跳转回去 通知刷新下界面");
        // The file screen reads 404 for request 9005 as "refresh counts only".
        setResult(404);
        super.onBackPressed();
    }


    @Override
    public void onSelectPic() {
        //每次点击图片都会来到这里来调用changeButtonNum
        Log.i("jerryTest", "onSelectPic: 点击了 相应要变化的数据");
        // The count comes from FileContext, not from the grid's own selection map.
        changeButtonNum();
    }
}
