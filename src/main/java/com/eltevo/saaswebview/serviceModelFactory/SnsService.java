/*
 * Parses a share request's arguments from JSON. A missing or null title becomes "". Description is
 * read only when the key is present. Malformed JSON is printed and swallowed, so the caller sees
 * no error.
 */
package com.eltevo.saaswebview.serviceModelFactory;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SnsService extends Service {
    public void share(String argJson) {
        Log.i("jerryTest", "share: "+argJson);
        try {
            JSONObject jsonObject = new JSONObject(argJson);
            String title = "";
            if (!jsonObject.isNull("title")) {
                title = jsonObject.getString("title");
            }
            String description = "";

            if (jsonObject.has("description")) {
                description = jsonObject.getString("description");
            }
            String imgUrl;
            if (jsonObject.has("imgUrl")) {
                imgUrl = jsonObject.getString("imgUrl");
            }
            boolean isScreenShot = false;
            if (jsonObject.has("isScreenShot")) {
                isScreenShot = jsonObject.getBoolean("isScreenShot");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
