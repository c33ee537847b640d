/*
 * Reads files from the app's assets. isFileExists checks for the name among the root-level asset
 * entries, and getJson returns a file's content as one string built from its trimmed lines.
 */
package com.eltevo.saaswebview.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 用来处理assets中的json配置文件
 */
public class JSONUtils {
	private static final String TAG = "JSONUtils";

	public static boolean isFileExists(Context context, String path) {
		AssetManager AssetsManager = context.getAssets();
        try {
            // list("") lists only the assets root, so a name such as "config/app.json" never
            // matches even when that file exists.
            String files[] = AssetsManager.list("");
            for (int i = 0; i < files.length; i++){
                if(files[i].equals(path.trim())){
                    // 如果存在 就会走到这里  
                    Log.i(TAG, path + "存在");
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, path + "不存在");
            return false;
        }  
        Log.i(TAG, path + "不存在");
        return false;
    }  
    
    public static String getJson(Context context, String path){
        // 将json数据变成字符串
		StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try {
			BufferedReader bf = new BufferedReader(new InputStreamReader(
														 assetManager.open(path), "utf-8"));
			String line;
			while ((line = bf.readLine()) != null) {
				// Lines are trimmed and joined without newlines, so an indented line "  \"a\": 1,"
				// becomes "\"a\": 1,". JSON stays valid unless a string literal spans lines.
				stringBuilder.append(line.trim());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
        // After an IOException this returns whatever was read before it, or "" if open failed.
        return stringBuilder.toString();
    }  
	
}
