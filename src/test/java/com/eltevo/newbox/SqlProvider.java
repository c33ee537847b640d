package com.eltevo.newbox;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** A device content provider made for a test, kept in an in-memory SQLite database. */
public abstract class SqlProvider extends ContentProvider {
    protected SQLiteDatabase db;

    /** The tables, as CREATE statements. */
    protected abstract String[] tables();

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : tables()) {
            db.execSQL(table);
        }
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
