/*
 * Stand-in for the ando FileSelector (not served): opens Android's own document picker for the
 * given MIME types and checks the picked files against the count and size limits.
 */
package ando.file.selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike ando's FileSelector, this stub has no per-file size limit (setSingleFileMaxSize) and no
 * file-type filter.
 */
public class FileSelector {
    public static final int REQUEST_CODE = 0x10;
    private final Activity activity;
    private boolean multiSelect;
    private int maxCount = 1;
    private String maxCountTip;
    private long allFilesMaxSize = Long.MAX_VALUE;
    private String allFilesMaxSizeTip;
    private String[] mimeTypes = {"*/*"};
    private FileSelectCallBack callBack;

    private FileSelector(Activity activity) {
        this.activity = activity;
    }

    public static FileSelector with(Activity activity) {
        return new FileSelector(activity);
    }

    public FileSelector setMultiSelect() {
        multiSelect = true;
        return this;
    }

    public FileSelector setMaxCount(int maxCount, String tip) {
        this.maxCount = maxCount;
        this.maxCountTip = tip;
        return this;
    }

    public FileSelector setAllFilesMaxSize(long size, String tip) {
        this.allFilesMaxSize = size;
        this.allFilesMaxSizeTip = tip;
        return this;
    }

    public FileSelector setExtraMimeTypes(String... mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public FileSelector callback(FileSelectCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public FileSelector choose() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelect);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return this;
    }

    public void obtainResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callBack == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            callBack.onError(null);
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.size() > (multiSelect ? maxCount : 1)) {
            callBack.onError(new Exception(maxCountTip));
            return;
        }
        List<FileSelectResult> results = new ArrayList<>();
        long total = 0;
        for (Uri uri : uris) {
            long size = 0;
            try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.SIZE) >= 0) {
                    size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                }
            }
            total += size;
            // The filePath here is only the URI's path, whereas ando's FileSelector resolves a
            // path on the device's file system.
            results.add(new FileSelectResult(uri, uri.getPath(), size));
        }
        if (total > allFilesMaxSize) {
            callBack.onError(new Exception(allFilesMaxSizeTip));
            return;
        }
        callBack.onSuccess(results);
    }
}
