/*
 * Parses the share parameter as JSON and reads the optional title, description, image URL and
 * screenshot flag into locals. A malformed parameter only has its stack trace printed and is not
 * thrown.
 */
package com.eltevo.saaswebview.serviceModel;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SnsService extends Service {

    public void share(String param) {
        Log.i("devTest", "share: "+param);
        try {
            JSONObject jsonObject = new JSONObject(param);
            String title;
            // isNull skips both a missing key and an explicit JSON null, while the has checks
            // below test only that the key is present.
            if (!jsonObject.isNull("title")){
                title = jsonObject.getString("title");
            }
            String description;
            if (jsonObject.has("description")){
                description = jsonObject.getString("description");
            }
            String imgUrl ;
            if(jsonObject.has("imgUrl")){
                imgUrl = jsonObject.getString("imgUrl");
            }

            Boolean isScreenShot;
            if(jsonObject.has("isScreenShot")){
                isScreenShot = jsonObject.getBoolean("isScreenShot");
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

    }
}
