/*
 * Owns the download_file.db SQLite file at schema version 1 and builds its one fileInfo table when
 * the file is first created. FileDao gets its database handles here and uses the column names
 * defined in onCreate.
 */
package com.eltevo.saaswebview.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FileDaoHelper extends SQLiteOpenHelper{
    public static final String FILE_DB_NAME = "download_file.db";
    public static final String FILE_TABLE_NAME = "fileInfo";
    private static final String TAG = "FileDownLoadTest";


    public FileDaoHelper(Context context) {
        super(context, FILE_DB_NAME, null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // _id is the autoincrement key. fileId has no unique constraint, so the same id can be
        // stored more than once.
        sqLiteDatabase.execSQL("create table " + FILE_TABLE_NAME + " (" +
                "_id integer primary key autoincrement," +
                "fileId text, " +
                "FilePath text, " +
                "FileName text, " +
                "CategoryCode text ," +
                "ExtendData text)");
        Log.i(TAG, "onCreate: +创建表");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The constructor fixes the version at 1, so this branch runs only after that number is
        // raised.
        if(newVersion>oldVersion){
            upgradeDateBase();
        }
    }

    private void upgradeDateBase() {
    }

}
