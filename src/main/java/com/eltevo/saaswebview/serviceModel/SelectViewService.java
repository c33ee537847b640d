/*
 * Drives a multi-select toolbar in a TitleActivity. Its state lives in static fields shared by all
 * instances: the callback id and openTunnel flag set by registerEventHandler, and maxCount and
 * direction kept from show or setTotalCount. show adds the selection view and wires the toolbar's
 * two buttons. The right button reports ok and closes the view, and the left button toggles
 * select-all when direction is "left". setSelectedCount updates the title, close reports the
 * page's code and data, and unRegisterEventHandler ends the stored callback.
 */
package com.eltevo.saaswebview.serviceModel;

import android.util.Log;
import android.view.View;

import com.eltevo.saaswebview.activity.base.TitleActivity;
import com.eltevo.saaswebview.dataInfo.SelectViewCallBackCloseInfo;
import com.eltevo.saaswebview.dataInfo.SelectViewCallBackIdInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectViewService extends Service {

    private AsyncServiceResult result;
    /**
     * Static, so the id stored by registerEventHandler on one instance is what later instances
     * send events to.
     */
    private static String callBackiD;
    /**
     * Starts as "left"; only while it equals "left" does the left button act as a select-all
     * toggle.
     */
    private static String direction = "left";
    /**
     * Stays -1 until a totalCount or count value arrives. After that it keeps its last value, so a
     * later show without totalCount reuses it.
     */
    private static int maxCount = -1;
    /**
     * Set to true by registerEventHandler, and nothing in this class sets it back to false.
     */
    private static boolean openTunnel;

    private static final String CLOSED = "closed";
    private static final String CANCEL = "cancel";
    private static final String OK = "ok";
    private static final String READY = "ready";
    private static final String ALL_SELECTED = "allSelected";
    private static final String ALL_UNSELECTED = "allUnselected";


    public void show(String args) {
        try {
            Log.i("selectView", "show: " + args);
            JSONObject jsonObject = new JSONObject(args);
            // Each optional key overwrites the shared static state only when present; absent keys
            // keep the earlier value.
            if (!jsonObject.isNull("totalCount")) {
                maxCount = jsonObject.getInt("totalCount");
            }
            if (!jsonObject.isNull("direction")) {
                direction = jsonObject.getString("direction");
            }
            if (getContext() instanceof TitleActivity) {
                TitleActivity activity = (TitleActivity) getContext();
                activity.addSelectView(maxCount, direction);
                // setOnClickListener keeps a single listener, so each show replaces the previous
                // button handlers rather than adding more.
                activity.getNewToolBarView().getRightTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ok close event is sent before the view is removed.
                        asyncRegisterCloseEvents(callBackiD, false, CLOSED, OK, "");
                        activity.removeSelectView();
                    }
                });
                activity.getNewToolBarView().getLeftTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (direction.equals("left")) {
                            // The toggle state is read from the button's own text. A first click
                            // switches it to the "cancel all" label and sends allSelected; a
                            // second click restores the label and sends allUnselected.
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
            // ready is sent only if a handler has been registered at some point, since otherwise
            // there is no callback id to address.
            if (openTunnel) {
                asyncRegisterEvents(callBackiD, false, READY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置最大可选择的数量
     *
     * @param args
     */
    public void setTotalCount(String args) {
        Log.i("selectView", "setTotalCount: " + args);
        try {
            JSONObject jsonObject = new JSONObject(args);
            if (!jsonObject.isNull("count")) {
                maxCount = jsonObject.getInt("count");
                // The selection view is added again with the new count and the direction kept from
                // show.
                TitleActivity activity = (TitleActivity) getContext();
                activity.addSelectView(maxCount, direction);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置已经被选中的个数
     *
     * @param args
     */
    public void setSelectedCount(String args) {
        Log.i("selectView", "setSelectedCount: " + args);
        try {
            JSONObject jsonObject = new JSONObject(args);
            if (!jsonObject.isNull("count")) {
                jsonObject.getInt("count");
                TitleActivity activity = (TitleActivity) getContext();
                // The page's count is passed as an int straight to the title.
                activity.getNewToolBarView().setTitleText(jsonObject.getInt("count"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ServiceResult registerEventHandler(String args) {
        Log.i("selectView", "registerEventHandler: " + args);
        // Saves this call's id for all later events and marks that a handler exists, which lets
        // show send ready.
        callBackiD = getCallbackId();
        openTunnel = true;
        return End();
    }

    public void unRegisterEventHandler(String args) {
        Log.i("selectView", "unRegisterEventHandler: " + args);
        AsyncServiceResult asyncServiceResult = new AsyncServiceResult();
        asyncServiceResult.setCallbackID(callBackiD);
        // Only the stored callback id is set before executing with true.
        asyncServiceResult.execute(true);
    }

    /**
     * Example: {"code":"cancel","data":"x"} sends closed with code "cancel" and data "x" and
     * leaves the view shown. Only "ok" removes the view, and any other code is sent as an empty
     * string.
     */
    public void close(String args) {
        Log.i("selectView", "close: " + args);
        try {
            JSONObject jsonObject = new JSONObject(args);
            String code = "";
            if (!jsonObject.isNull("code")) {
                String codeValue = jsonObject.getString("code");
                switch (codeValue) {
                    case OK:
                        TitleActivity activity = (TitleActivity) getContext();
                        activity.removeSelectView();
                        code = OK;
                        break;
                    case CANCEL:
                        code = CANCEL;
                        break;
                }
            }
            String data = "";
            if (!jsonObject.isNull("data")) {
                data = jsonObject.getString("data");
            }
            asyncRegisterCloseEvents(callBackiD, false, CLOSED, code, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Events sent this way carry a name and a null data field.
     */
    private void asyncRegisterEvents(String callBackID, boolean keepOpen,String nameValue) {
        SelectViewCallBackIdInfo selectViewCallBackClickInfo = new SelectViewCallBackIdInfo();
        selectViewCallBackClickInfo.setData(null);
        selectViewCallBackClickInfo.setName(nameValue);
        result = new AsyncServiceResult();
        result.setCallbackID(callBackID);
        result.setContext(getContext());
        result.setWebView(getWebView());
        result.setData(selectViewCallBackClickInfo);
        result.execute(keepOpen);
    }

    /**
     * The page receives the event name plus a DataBean holding code and data; keepOpen is passed
     * straight through to execute.
     */
    private void asyncRegisterCloseEvents(String callBackiD, boolean keepOpen, String name, String code, String data) {
        Log.i("jerryTest", "asyncRegisterCloseEvents: " + name + "    " + code + "    " + data);
        SelectViewCallBackCloseInfo selectViewCallBackCloseInfo = new SelectViewCallBackCloseInfo();
        selectViewCallBackCloseInfo.setName(name);
        SelectViewCallBackCloseInfo.DataBean dataBean = new SelectViewCallBackCloseInfo.DataBean();
        dataBean.setCode(code);
        dataBean.setData(data);
        selectViewCallBackCloseInfo.setData(dataBean);
        result = new AsyncServiceResult();
        result.setCallbackID(callBackiD);
        result.setContext(getContext());
        result.setWebView(getWebView());
        result.setData(selectViewCallBackCloseInfo);
        result.execute(keepOpen);
    }
}
