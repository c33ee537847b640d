/*
 * Data that a Parcel can carry: a flag saying whether view-load events are subscribed, plus a
 * listener for them. The flag travels as one byte (1 or 0) and is followed by the listener. The
 * nested ListenerInfo writes no data; reading it back yields the static instance, the last
 * ListenerInfo constructed in this process, or null if none was.
 */
package com.eltevo.saaswebview.boadcastReceiver;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewLoadInfo implements Parcelable {

    private boolean isSubscribeViewLoad = false;

    private ListenerInfo listenerInfo ;

    public ViewLoadInfo(boolean isSubscribeViewLoad, ListenerInfo listenerInfo) {
        this.isSubscribeViewLoad = isSubscribeViewLoad;
        this.listenerInfo = listenerInfo;
    }

    public boolean isSubscribeViewLoad() {
        return isSubscribeViewLoad;
    }

    public void setSubscribeViewLoad(boolean subscribeViewLoad) {
        isSubscribeViewLoad = subscribeViewLoad;
    }

    public ListenerInfo getListenerInfo() {
        return listenerInfo;
    }

    public void setListenerInfo(ListenerInfo listenerInfo) {
        this.listenerInfo = listenerInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no boolean writer here, so true is written as 1 and false as 0; any nonzero
        // byte reads back as true.
        dest.writeByte(this.isSubscribeViewLoad ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.listenerInfo, flags);
    }

    protected ViewLoadInfo(Parcel in) {
        this.isSubscribeViewLoad = in.readByte() != 0;
        this.listenerInfo = in.readParcelable(ListenerInfo.class.getClassLoader());
    }

    public static final Creator<ViewLoadInfo> CREATOR = new Creator<ViewLoadInfo>() {
        @Override
        public ViewLoadInfo createFromParcel(Parcel source) {
            return new ViewLoadInfo(source);
        }

        @Override
        public ViewLoadInfo[] newArray(int size) {
            return new ViewLoadInfo[size];
        }
    };

    public static class  ListenerInfo  implements Parcelable, OnEventViewLoad {
        /**
         * Overwritten by each new ListenerInfo.
         */
        public static ListenerInfo instance;

        public ListenerInfo() {
            instance = this;
        }

        @Override
        public void isViewLoad(String s) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        protected ListenerInfo(Parcel in) {
        }

        public static final Creator<ListenerInfo> CREATOR = new Creator<ListenerInfo>() {
            @Override
            public ListenerInfo createFromParcel(Parcel in) {
                // Returns the static instance instead of building from the Parcel, because
                // writeToParcel wrote nothing.
                return instance;
            }

            @Override
            public ListenerInfo[] newArray(int size) {
                return new ListenerInfo[size];
            }
        };
    }
}
