/*
 * Runs a multi-select mode in the toolbar of a TitleActivity and reports user actions to the page.
 * show installs the select view and wires the toolbar buttons: right sends "closed" with code
 * "ok", left toggles select-all. setTotalCount and setSelectedCount update the view, and close
 * ends the mode. Most state is static, so the total count, direction, callback ID and registration
 * flag carry over between instances and between shows.
 */
package com.eltevo.saaswebview.serviceModelFactory;

import android.util.Log;
import android.view.View;

import com.eltevo.saaswebview.activity.base.TitleActivity;
import com.eltevo.saaswebview.dataInfo.SelectViewCallBackCloseInfo;
import com.eltevo.saaswebview.dataInfo.SelectViewCallBackIdInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectViewService extends Service {


    private AsyncServiceResult result;
    private static final String ALL_SELECTED = "allSelected";
    private static final String ALL_UNSELECTED = "allUnselected";
    /**
     * Saved by registerEventHandler and shared by every instance. All outgoing events use it.
     */
    private static String callBackiD;
    /**
     * Becomes true in registerEventHandler and is not reset anywhere in this class. Once any
     * handler registers, later shows always send "ready".
     */
    private static boolean openTunnel = false;
    private static final String READY = "ready";
    private static final String CANCEL = "cancel";
    private static final String OK = "ok";
    private static final String CLOSED = "closed";
    /**
     * -1 until a "totalCount" or "count" arrives. After that it keeps the last value received.
     */
    private static int maxCount = -1;
    /**
     * Only "left" turns on the select-all toggle on the left toolbar button.
     */
    private static String direction = "left";

    /**
     * Absent or null "totalCount" and "direction" keep their previous static values. A second show
     * without them reuses the first show's settings.
     */
    public void show(String args) {
        try {
            Log.i("selectView", "show: " + args);
            JSONObject object = new JSONObject(args);
            if (!object.isNull("totalCount")) {
                maxCount = object.getInt("totalCount");
            }

            if (!object.isNull("direction")) {
                direction = object.getString("direction");
            }


            if (getContext() instanceof TitleActivity) {
                final TitleActivity activity = (TitleActivity) getContext();

                activity.addSelectView(maxCount, direction);

                activity.getNewToolBarView().getRightTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports "closed" with code "ok" and empty data, then removes the view.
                        asyncRegisterCloseEvents(callBackiD, false, CLOSED, OK, "");
                        activity.removeSelectView();
                    }
                });
                activity.getNewToolBarView().getLeftTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (direction.equals("left")) {
                            // The label is the toggle state. Starting at "全选", a click switches it
                            // to "取消全选" and sends "allSelected". The next click switches it back
                            // and sends "allUnselected".
                            if (activity.getNewToolBarView().getLeftTextView().getText().equals("全选")) {
                                activity.getNewToolBarView().getLeftTextView().setText("取消全选");
                                asyncRegisterEvents(callBackiD, false, ALL_SELECTED);
                            } else {
                                activity.getNewToolBarView().getLeftTextView().setText("全选");
                                asyncRegisterEvents(callBackiD, false, ALL_UNSELECTED);
                            }
                        }


                    }
                });
            }
            // "ready" goes out only if a handler registered earlier, and after the buttons are
            // wired.
            if (openTunnel) {
                asyncRegisterEvents(callBackiD, false, READY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls addSelectView again with the new total and the stored direction. Unlike show, it casts
     * the context without checking its type.
     */
    public void setTotalCount(String args) {
        Log.i("selectView", "setTotalCount: " + args);
        try {
            JSONObject object = new JSONObject(args);
            if (!object.isNull("count")) {
                maxCount = object.getInt("count");
                ((TitleActivity) getContext()).addSelectView(maxCount, direction);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the received count into the toolbar title. It does not check the count against
     * maxCount.
     */
    public void setSelectedCount(String args) {
        Log.i("selectView", "setSelectedCount: " + args);
        try {
            JSONObject object = new JSONObject(args);
            if (!object.isNull("count")) {
                int selectedCount = object.getInt("count");
                ((TitleActivity) getContext()).getNewToolBarView().setTitleText(object.getInt("count"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ServiceResult registerEventHandler(String args) {
        Log.i("selectView", "registerEventHandler: " + args);
        callBackiD = this.getCallbackId();
        openTunnel = true;
        return End();
    }

    /**
     * Clears nothing here, so openTunnel and the callback ID stay set. Only the ID is given before
     * running with true.
     */
    public void unRegisterEventHandler(String args) {
        Log.i("selectView", "unRegisterEventHandler: " + args);
        AsyncServiceResult result = new AsyncServiceResult();
        result.setCallbackID(callBackiD);
        result.execute(true);
    }

    /**
     * "ok" removes the select view, "cancel" leaves it on screen, and any other code is sent as
     * "". For example {"code":"done"} sends "closed" with code "" and keeps the view. The event is
     * sent in every case where the JSON parses.
     */
    public void close(String args) {
        Log.i("selectView", "close: " + args);
        try {
            JSONObject object = new JSONObject(args);
            String code = "";
            String data = "";
            if (!object.isNull("code")) {
                // code 为 “ok” 或 “cancel”
                switch (object.getString("code")) {
                    case OK: {
                        code = OK;
                        ((TitleActivity) getContext()).removeSelectView();
                        break;
                    }
                    case CANCEL: {
                        code = CANCEL;
                        break;
                    }
                }
            }
            if (!object.isNull("data")) {
                data = object.getString("data");
            }

            asyncRegisterCloseEvents(callBackiD, false, CLOSED, code, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Sends an event that has only a name, with data set to null. It is used for "ready" and the
     * select-all toggles.
     */
    private void asyncRegisterEvents(String id, boolean closeAsync, String name) {
        SelectViewCallBackIdInfo info = new SelectViewCallBackIdInfo();
        info.setData(null);
        info.setName(name);
        result = new AsyncServiceResult();

        result.setCallbackID(id);
        result.setContext(getContext());
        result.setWebView(getWebView());
        result.setData(info);
        result.execute(closeAsync);
    }

    /**
     * Matches the close-event builder in SearchViewService, so both views send closed events of
     * one shape.
     */
    private void asyncRegisterCloseEvents(String id, boolean closeAsync, String name, String code, String data) {
        Log.i("jerryTest", "asyncRegisterCloseEvents: "+name+"    "+code+"    "+data);
        SelectViewCallBackCloseInfo info = new SelectViewCallBackCloseInfo();
        info.setName(name);
        SelectViewCallBackCloseInfo.DataBean dataBean = new SelectViewCallBackCloseInfo.DataBean();
        dataBean.setCode(code);
        dataBean.setData(data);
        info.setData(dataBean);
        result = new AsyncServiceResult();
        result.setCallbackID(id);
        result.setContext(getContext());
        result.setWebView(getWebView());
        result.setData(info);
        result.execute(closeAsync);
    }

}
