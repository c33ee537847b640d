/*
 * Keeps a record of downloaded files in a local SQLite table, one row per DownLoadFileBean holding
 * its id, path, name, category code and extra data. Each method gets the database from
 * FileDaoHelper, which creates the table the first time the file is opened. Lookups match on the
 * fileId column. Because each insert adds a new row, one id can be stored several times, and the
 * readers use the first match.
 */
package com.eltevo.saaswebview.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.eltevo.saaswebview.dataInfo.DownLoadFileBean;

import java.util.ArrayList;
import java.util.List;

public class FileDao {
    /**
     * Made once per FileDao; every method asks it for a writable database, the queries included.
     */
    private FileDaoHelper fileDaoHelper;
    private Context context;
    //列名
    private static final String FILE_ID = "fileId";
    private static final String FILE_PATH = "FilePath";
    private static final String FILE_NAME = "FileName";
    private static final String CATEGORY_CODE = "CategoryCode";
    private static final String EXTEND_DATA = "ExtendData";

    /**
     * This order sets the cursor's column order in selectAllFileInfo, but parseOrder finds columns
     * by name, so reordering changes nothing there.
     */
    private final String[] FILE_COLUMNS = new String[]{FILE_ID, FILE_PATH, FILE_NAME, CATEGORY_CODE,  EXTEND_DATA};
    /**
     * Same tag as FileDaoHelper, so the logs of both classes can be filtered together.
     */
    public static final String TAG = "FileDownLoadTest";

    public FileDao(Context context) {
        this.context = context;
        fileDaoHelper = new FileDaoHelper(context);
    }

    /**
     * 添加文件信息
     *
     * @param downLoadFileBean 下载的文件实体
     */
    public  void addFileInfo(DownLoadFileBean downLoadFileBean) {
        Log.i(TAG, "addFileInfo: +添加信息");
        SQLiteDatabase db;
        db = fileDaoHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FILE_ID, downLoadFileBean.getFileId());
        values.put(FILE_PATH, downLoadFileBean.getFilePath());
        values.put(FILE_NAME, downLoadFileBean.getFileName());
        values.put(CATEGORY_CODE, downLoadFileBean.getCategoryCode());
        values.put(EXTEND_DATA, downLoadFileBean.getExtendData());
        // insert returns the new row id, or -1 on failure. Here the result only decides whether
        // the success line is logged, and the caller gets nothing back.
        long id = db.insert(FileDaoHelper.FILE_TABLE_NAME, null, values);
        if (id > 0) {
            Log.i(TAG, "addFileInfo: 添加成功");
        }
        db.close();
    }

    /**
     * 删除文件信息
     *
     * @param fileId 文件id
     */
    public void deleteFileInfo(String fileId) {
        Log.i(TAG, "deleteFileInfo: 删除信息");
        SQLiteDatabase db;
        db = fileDaoHelper.getWritableDatabase();
        // Removes every row with this fileId, not just one, since fileId is not unique. The number
        // removed is only logged.
        int deleteInt = db.delete(FileDaoHelper.FILE_TABLE_NAME, FILE_ID + "=?", new String[]{fileId});
        Log.i(TAG, "deleteFileInfo:删除的列数为" + deleteInt);
        db.close();
    }

    /**
     * 通过文件id查询文件路径
     *
     * @param fileId 文件id
     * @return 返回文件路径
     */
    public String selectFilePathByFileId(String fileId) {
        Log.i(TAG, "selectFilePathByFileId: 通过文件id查询数据库路径");
        SQLiteDatabase db = fileDaoHelper.getWritableDatabase();
        String filePath = null;
        // Only the FilePath column is requested, so index 0 below is the path.
        Cursor cursor = db.query(FileDaoHelper.FILE_TABLE_NAME, new String[]{FILE_PATH}, FILE_ID + "=?", new String[]{fileId}, null, null, null);
        //取第一条匹配记录的路径
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
            filePath = cursor.getString(0);
        }
        // Null when no row has this fileId.
        return filePath;
    }

    /**
     * 将所有文件信息返回
     *
     * @return 文件信息
     */
    public List<DownLoadFileBean> selectAllFileInfo() {
        SQLiteDatabase db = fileDaoHelper.getWritableDatabase();
        //1.定义一个集合用来存放查询数据
        List<DownLoadFileBean> fileBeanList;
        //2.定义一个查询数据的cursor
        Cursor cursor = db.query(FileDaoHelper.FILE_TABLE_NAME, FILE_COLUMNS, null, null, null, null, null);
        //3.遍历cursor中的每一行,将每一行数据封装为DownLoadFileBean对象并且添加到集合中
        if (cursor.getCount() > 0) {
            // Sized to the row count, so the list does not grow while rows are added.
            fileBeanList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DownLoadFileBean databaseNumberItem = parseOrder(cursor);
                fileBeanList.add(databaseNumberItem);
            }
            return fileBeanList;
        }
        return null;
    }

    /**
     * 把从cursor中取出来的数据封装为DownLoadFileBean
     *
     * @param cursor cursor
     * @return 实体
     */
    private DownLoadFileBean parseOrder(Cursor cursor) {
        //1,新建 DownLoadFileBean
        DownLoadFileBean downLoadFileBean = new DownLoadFileBean();
        //2,从cursor中读取各个值,并且设置给downLoadFileBean
        downLoadFileBean.setFileId(cursor.getString(cursor.getColumnIndex(FILE_ID)));
        // Each column index comes from getColumnIndex by name, so the cursor may list the five
        // columns in any order.
        downLoadFileBean.setCategoryCode(cursor.getString(cursor.getColumnIndex(CATEGORY_CODE)));
        downLoadFileBean.setFilePath(cursor.getString(cursor.getColumnIndex(FILE_PATH)));
        downLoadFileBean.setFileName(cursor.getString(cursor.getColumnIndex(FILE_NAME)));
        downLoadFileBean.setExtendData(cursor.getString(cursor.getColumnIndex(EXTEND_DATA)));
        return downLoadFileBean;
    }


    public void updateFileInfo() {
        //暂无实现
    }

    /**
     * 查询当前数据库中是否存在该id
     *
     * @return true则存在
     */
    public boolean checkFileiSExists(String inputE_Number) {
        Log.i(TAG, "checkFileiSExists: +是否存在当前id");
        SQLiteDatabase db = fileDaoHelper.getWritableDatabase();
        // Loads every fileId and compares each one in Java with equals, so the match is exact and
        // case-sensitive. It stops at the first hit. An empty table goes straight to false.
        Cursor cursor = db.query(FileDaoHelper.FILE_TABLE_NAME, new String[]{FILE_ID}, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (number.equals(inputE_Number)) {
                    Log.i(TAG, "checkFileiSExists: +存在当前id");
                    return true;
                }
            }
        }
        Log.i(TAG, "checkFileiSExists: +不存在当前id");
        return false;
    }


}
