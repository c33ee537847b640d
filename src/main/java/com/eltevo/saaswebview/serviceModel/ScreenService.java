/*
 * Sets the hosting activity's screen orientation from a page request. setOrientation maps an
 * orientation name to an ActivityInfo constant and applies it to the activity. When isEffectApp is
 * true, it also stores the same constant in AppContext. Nothing happens if the orientation key is
 * absent or null, and malformed JSON escapes to the caller as a JSONException.
 */
package com.eltevo.saaswebview.serviceModel;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.eltevo.saaswebview.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenService extends Service {

    /**
     * The names the orientation field may carry; the switch below compares them exactly and
     * case-sensitively.
     */
    public static final String DEAFAULT = "default";
    public static final String PORTRAIT = "portrait";
    public static final String PORTRAIT_PRIMARY = "portrait-primary";
    public static final String PORTRAIT_SECONDARY = "portrait-secondary";
    public static final String LANDSCAPE = "landscape";
    public static final String LANDSCAPE_PRIMARY = "landscape-primary";
    public static final String LANDSCAPE_SECONDARY = "landscape-secondary";
    public static final String UNSPECIFIED = "unspecified";

    public void setOrientation(String args) throws JSONException {
        JSONObject jsonObject = new JSONObject(args);
        if (!jsonObject.isNull("orientation")) {
            String orientation = jsonObject.getString("orientation");
            // The context is cast to Activity without a check, so it must be one for the call to
            // succeed.
            Activity activity = (Activity) getContext();
            // This starting value is also the result for "default" and for any unmatched name; for
            // example "Portrait" with a capital letter ends up locked to portrait.
            int type = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            switch (orientation) {
                case UNSPECIFIED:
                    // "unspecified" lets the sensor choose any orientation rather than leaving the
                    // request unset.
                    type = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                    break;
                case DEAFAULT:
                    break;
                case PORTRAIT:
                    type = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    break;
                case PORTRAIT_PRIMARY:
                    type = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case PORTRAIT_SECONDARY:
                    type = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case LANDSCAPE:
                    type = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    break;
                case LANDSCAPE_SECONDARY:
                    type = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case LANDSCAPE_PRIMARY:
                    type = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
            activity.setRequestedOrientation(type);

            boolean isEffectApp = false;
            // isEffectApp defaults to false, so without it only this activity's orientation
            // changes.
            if (!jsonObject.isNull("isEffectApp")) {
                isEffectApp = jsonObject.getBoolean("isEffectApp");
            }

            if (isEffectApp) {
                // The constant stored is the one already applied to this activity above.
                AppContext.getInstance().setOrientationSet(type);
            }
        }
    }
}
