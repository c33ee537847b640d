/*
 * Streams a file as a request body in chunks of up to 8192 bytes. After each chunk it passes the
 * running byte count and the file length to the callback's onLoading.
 */
package com.eltevo.saaswebview.http;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 上传文件的请求体，写出时回调进度
 */
public class UploadFileRequestBody<T> extends RequestBody {
    private final File file;
    private final RetrofitCallback<T> callback;

    public UploadFileRequestBody(File file, RetrofitCallback<T> callback) {
        this.file = file;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        try (Source source = Okio.source(file)) {
            long read;
            // Each read moves bytes into the sink's buffer and flush pushes them on, so progress
            // tracks bytes handed on. With full reads, a 20000-byte file reports 8192, 16384, then
            // 20000.
            while ((read = source.read(sink.buffer(), 8192)) != -1) {
                written += read;
                sink.flush();
                callback.onLoading(written, total);
            }
        }
    }
}
