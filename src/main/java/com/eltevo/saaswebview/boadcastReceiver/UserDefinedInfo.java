/*
 * Data that a Parcel can carry: a list of event names, an info string, a range string and a
 * listener. The outer fields are written and read in the same fixed order. The nested listener
 * writes nothing to the Parcel; when it is read back, its CREATOR returns the static instance, so
 * the listener after unparcelling is whichever UserDefinedInfoListener was constructed last in
 * this process, or null if none was.
 */
package com.eltevo.saaswebview.boadcastReceiver;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserDefinedInfo implements Parcelable {
    private ArrayList<String> eventName = null;

    private String info = "";

    private String range = "";

    private UserDefinedInfoListener userDefinedInfoListener;

    public UserDefinedInfo(ArrayList<String> eventName, String info, String range, UserDefinedInfoListener userDefinedInfoListener) {
        this.eventName = eventName;
        this.info = info;
        this.range = range;
        this.userDefinedInfoListener = userDefinedInfoListener;
    }

    public ArrayList<String> getEventName() {
        return eventName;
    }

    public void setEventName(ArrayList<String> eventName) {
        this.eventName = eventName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public UserDefinedInfoListener getUserDefinedInfoListener() {
        return userDefinedInfoListener;
    }

    public void setUserDefinedInfoListener(UserDefinedInfoListener userDefinedInfoListener) {
        this.userDefinedInfoListener = userDefinedInfoListener;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in UserDefinedInfo(Parcel); a change to
        // one needs the same change to the other.
        dest.writeStringList(this.eventName);
        dest.writeString(this.info);
        dest.writeString(this.range);
        dest.writeParcelable(this.userDefinedInfoListener, flags);
    }

    protected UserDefinedInfo(Parcel in) {
        // A list written as null reads back as null.
        this.eventName = in.createStringArrayList();
        this.info = in.readString();
        this.range = in.readString();
        this.userDefinedInfoListener = in.readParcelable(UserDefinedInfoListener.class.getClassLoader());
    }

    public static final Creator<UserDefinedInfo> CREATOR = new Creator<UserDefinedInfo>() {
        @Override
        public UserDefinedInfo createFromParcel(Parcel source) {
            return new UserDefinedInfo(source);
        }

        @Override
        public UserDefinedInfo[] newArray(int size) {
            return new UserDefinedInfo[size];
        }
    };

    public static class UserDefinedInfoListener implements OnEventUserDefinedListener, Parcelable {
        /**
         * Each new listener overwrites this, so only the most recently constructed one is kept.
         */
        public static UserDefinedInfoListener instance;

        public UserDefinedInfoListener() {
            instance = this;
        }

        @Override
        public void onUserDefinedListener(String requsetEventName, String info, String range) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        protected UserDefinedInfoListener(Parcel in) {
        }

        public static final Creator<UserDefinedInfoListener > CREATOR = new Creator<UserDefinedInfoListener >() {
            @Override
            public UserDefinedInfoListener createFromParcel(Parcel in) {
                // The Parcel is ignored; the static instance is returned, not a new object.
                return instance;
            }

            @Override
            public UserDefinedInfoListener[] newArray(int size) {
                return new UserDefinedInfoListener[size];
            }
        };
    }

}
