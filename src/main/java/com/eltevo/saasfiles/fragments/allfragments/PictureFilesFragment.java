/*
 * Shows a list of picture albums: first a row for the most recently modified images, then one row
 * per folder that holds images. Both kinds of row come from MediaStore queries for jpg, jpeg and
 * png images sorted by modification time and read from newest to oldest. Tapping a row opens
 * SaasGridPicActivity with a flag saying whether the row is the recent set or a folder, plus the
 * row's path. The result is requested through the activity with code 9005. All loading runs on the
 * main thread inside showView.
 */
package com.eltevo.saasfiles.fragments.allfragments;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltevo.saasfiles.R;
import com.eltevo.saasfiles.adapter.PictureAlbumAdapter;
import com.eltevo.saasfiles.base.BaseFragment;
import com.eltevo.saasfiles.beans.PictureInfo;
import com.eltevo.saasfiles.ui.SaasGridPicActivity;
import com.eltevo.saasfiles.utils.SaasFilesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PictureFilesFragment extends BaseFragment {

    /**
     * Rows in display order. showView appends the recent row first, then the folder rows.
     */
    private ArrayList<PictureInfo> datas = new ArrayList<>();
    /**
     * Up to 100 recent image paths. Only the first one, the newest, is used as the recent row's
     * cover.
     */
    private ArrayList<String> currentPicPath = new ArrayList<>();

    public static final String PIC_INFO = "pic_info";
    private ListView lvMain;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_saas_pic;
    }


    @Override
    public void findView(View view) {
        lvMain = view.findViewById(R.id.fragment_pic_saas_lv);

    }


    @Override
    public void showView() {

        // The recent row gets 100 as its third argument, which is the same value passed as the
        // limit, whereas folder rows get the count from SaasFilesUtils.getImageCount.
        currentPicPath = getCurrentPicInfo(100);
        if (currentPicPath != null && !currentPicPath.isEmpty()) {
            datas.add(new PictureInfo("最近文件", currentPicPath.get(0), 100));
        }
        ArrayList<PictureInfo> allPicInfo = getAllPicInfo();
        if (allPicInfo != null) {
            datas.addAll(allPicInfo);
        }

        final PictureAlbumAdapter adapter = new PictureAlbumAdapter(getActivity(), datas);
        lvMain.setAdapter(adapter);
        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, final int position, long l) {
                Intent intent = new Intent(getActivity(), SaasGridPicActivity.class);
                // If the grid activity already exists in the task, it is brought to the front
                // instead of a new one being started.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Both queries match the same images. So whenever folder rows exist, the recent
                // row also exists and sits at position 0. Every other row is a folder.
                if (position == 0) {
                    intent.putExtra(SaasGridPicActivity.WITCH_FILE, SaasGridPicActivity.CURRENT_FILE);
                } else {
                    intent.putExtra(SaasGridPicActivity.WITCH_FILE, SaasGridPicActivity.OTHER_FILE);
                }
                intent.putExtra("picture_path", datas.get(position).getPathName());
                // Because the activity starts the intent, the result with request code 9005 goes
                // to the activity's onActivityResult.
                getActivity().startActivityForResult(intent, 9005);
            }
        });
    }


    @Override
    public void changeData(ArrayList<String> list) {

    }

    /**
     * 获取最近修改的图片路径
     *
     * @param i 最多返回的数量
     */
    private ArrayList<String> getCurrentPicInfo(int i) {
        // Returns null when the cursor is null or has no rows; otherwise returns up to i paths,
        // newest first.
        ArrayList<String> list = null;
        ArrayList<String> datas = null;
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getActivity().getContentResolver();
        // DATE_MODIFIED sorts in ascending order, which is why reading starts from the last row
        // and moves backwards.
        Cursor cursor = mContentResolver.query(mImageUri, new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpg", "image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);
        if (cursor == null) {
            return null;
        } else {
            if (cursor.moveToLast()) {
                datas = new ArrayList<>();
                do {
                    String path = cursor.getString(0);
                    datas.add(path);
                    // The size is checked after adding, so with 250 matching images and i = 100
                    // the last 100 rows are read, and an i of 0 or less still returns one path.
                    if (datas.size() >= i) {
                        break;
                    }
                } while (cursor.moveToPrevious());
            }
            cursor.close();
            list = datas;
        }
        return list;
    }


    /**
     * Builds one row per distinct parent folder, ordered by each folder's newest image, and
     * returns null when the cursor is null or empty. For example, images a/1 (newest), b/2 and a/3
     * give the folders a and then b.
     */
    private ArrayList<PictureInfo> getAllPicInfo() {
        ArrayList<PictureInfo> list = null;
        ArrayList<PictureInfo> datas = null;
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getActivity().getContentResolver();
        Cursor cursor = mContentResolver.query(mImageUri, new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpg", "image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
        if (cursor == null) {
            return null;
        } else {
            if (cursor.moveToLast()) {
                Set<String> set = new HashSet<>();
                datas = new ArrayList<>();
                do {
                    String path = cursor.getString(0);
                    File parentFile = new File(path).getParentFile();
                    String dir = parentFile.getAbsolutePath();
                    // The set keeps only the first, newest, sighting of each folder, so the cover
                    // and count lookups on disk run once per folder rather than once per image.
                    if (!set.contains(dir)) {
                        PictureInfo picInfo = new PictureInfo(dir,
                                SaasFilesUtils.getFirstImagePath(parentFile), SaasFilesUtils.getImageCount(parentFile));
                        datas.add(picInfo);
                        set.add(dir);
                    }
                } while (cursor.moveToPrevious());

            }
            cursor.close();
            list = datas;
        }
        return list;
    }


}
