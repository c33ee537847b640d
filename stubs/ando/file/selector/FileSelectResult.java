/* Stand-in for the ando FileSelector result (see FileSelector). */
package ando.file.selector;

import android.net.Uri;

public class FileSelectResult {
    private final Uri uri;
    private final String filePath;
    private final long fileSize;

    public FileSelectResult(Uri uri, String filePath, long fileSize) {
        this.uri = uri;
        this.filePath = filePath;
        this.fileSize = fileSize;
    }

    public Uri getUri() {
        return uri;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    public String toString() {
        return "FileSelectResult{uri=" + uri + ", filePath=" + filePath + ", fileSize=" + fileSize + "}";
    }
}
