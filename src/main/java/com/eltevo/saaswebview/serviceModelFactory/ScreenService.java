/*
 * Turns a JSON request into a screen orientation lock on the hosting Activity. The "orientation"
 * string is mapped to an ActivityInfo constant and applied at once. If "isEffectApp" is true, that
 * constant is also stored in the AppContext singleton. A request with no "orientation" or a null
 * one changes nothing, including the stored value.
 */
package com.eltevo.saaswebview.serviceModelFactory;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.eltevo.saaswebview.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenService extends Service {


    public static final String LANDSCAPE_PRIMARY = "landscape-primary";
    public static final String LANDSCAPE_SECONDARY = "landscape-secondary";
    public static final String PORTRAIT = "portrait";
    public static final String PORTRAIT_SECONDARY = "portrait-secondary";
    public static final String LANDSCAPE = "landscape";
    public static final String DEAFAULT = "default";
    public static final String PORTRAIT_PRIMARY = "portrait-primary";
    public static final String UNSPECIFIED = "unspecified";

    /**
     * Expects JSON such as {"orientation":"landscape","isEffectApp":true}. A parse error
     * propagates as JSONException to the caller.
     */
    public void setOrientation(String json) throws JSONException {

        JSONObject object = new JSONObject(json);

        if (!object.isNull("orientation")) {
            String orientation = object.getString("orientation");
            // The service context must be an Activity, or this cast throws ClassCastException.
            Activity activity = (Activity) getContext();
            int orientationInt = 6;
            // The default branch catches every string not listed, so the initial value is always
            // replaced. For example "upside-down" ends as SCREEN_ORIENTATION_PORTRAIT.
            switch (orientation) {
                case LANDSCAPE_PRIMARY:
                    orientationInt = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case LANDSCAPE_SECONDARY:
                    orientationInt = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case PORTRAIT:
                    orientationInt = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    break;
                case PORTRAIT_SECONDARY:
                    orientationInt = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case LANDSCAPE:
                    orientationInt = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    break;
                case UNSPECIFIED:
                    orientationInt = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                    break;
                // "default", "portrait-primary" and any unknown value all lock to fixed portrait.
                // Plain "portrait" instead allows either portrait direction by sensor.
                case DEAFAULT:
                case PORTRAIT_PRIMARY:
                default:
                    orientationInt = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
            // The orientation is applied before "isEffectApp" is read, so it takes effect even
            // when the flag is false.
            activity.setRequestedOrientation(orientationInt);


            boolean isEffectApp = false;
            // A missing or null "isEffectApp" counts as false.
            if (!object.isNull("isEffectApp")) {
                isEffectApp = object.getBoolean("isEffectApp");
            }
            if (isEffectApp) {
                AppContext.getInstance().setOrientationSet(orientationInt);
            }
        }
    }


}
