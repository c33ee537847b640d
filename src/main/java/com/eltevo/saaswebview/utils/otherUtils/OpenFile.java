package com.eltevo.saaswebview.utils.otherUtils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.eltevo.saaswebview.utils.ContextUtils;

import java.io.File;
import java.util.Locale;

/**
 * 用其他应用打开文件
 */
public class OpenFile {

    public static Intent openFile(String filePath) {
        // A download kept in the media store is stored as its content URI.
        if (filePath.startsWith("content:")) {
            Uri uri = Uri.parse(filePath);
            String name = DocumentFile.fromSingleUri(ContextUtils.getContext(), uri).getName();
            return openFile(uri, name.substring(name.lastIndexOf('.') + 1));
        }
        File file = new File(filePath);
        Uri uri = FileProvider.getUriForFile(ContextUtils.getContext(),
                ContextUtils.getContext().getPackageName() + ".fileprovider", file);
        String name = file.getName();
        return openFile(uri, name.substring(name.lastIndexOf('.') + 1));
    }

    public static Intent openFile(Uri uri, String extension) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        return intent;
    }
}
