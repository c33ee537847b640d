/*
 * Performs a blocking GET with ten-second connect and read timeouts and reads the body as UTF-8.
 * Any exception is printed and turned into null.
 */
package com.eltevo.saaswebview.http;

import com.blankj.utilcode.util.ConvertUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步 GET 请求，返回正文；地址为空、非 200 或出错时返回 null
 */
public class HttpUrlConnectionRequest {
    public static String doGet(String url) {
        if (url == null) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    return ConvertUtils.inputStream2String(in, "UTF-8");
                }
            } finally {
                // Runs after both the early non-200 return and the body read, so the connection is
                // released on every path once it is opened.
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
