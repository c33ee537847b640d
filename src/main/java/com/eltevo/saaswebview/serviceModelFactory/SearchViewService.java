/*
 * Drives a search bar in the title area of a TitleActivity for the web page. Events go back
 * through the callback ID that registerEventHandler saved. show adds the bar and reports "ready".
 * It then sends a "change" event on each keystroke and a "closed"/"cancel" event when the cancel
 * button is tapped. close and unRegisterEventHandler come from the page and end the session. The
 * callback ID is static, so every instance reports to whichever handler registered last.
 */
package com.eltevo.saaswebview.serviceModelFactory;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.eltevo.saaswebview.activity.base.TitleActivity;
import com.eltevo.saaswebview.dataInfo.SearchViewChangeInfo;
import com.eltevo.saaswebview.dataInfo.SelectViewCallBackCloseInfo;
import com.eltevo.saaswebview.dataInfo.events.ShowButtonGroup;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchViewService extends Service {


    private AsyncServiceResult result;
    /**
     * Set only by registerEventHandler. Until then, events carry a null callback ID.
     */
    private static String callBackiD;


    /**
     * Expects JSON such as {"placeholder":"Search","defaultValue":"abc"}. Missing or null keys
     * stay null. Any exception is printed and swallowed.
     */
    public void show(String args) {
        Log.i("SearchView", "show: " + args);
        try {
            JSONObject object = new JSONObject(args);
            String placeholder = null;
            String defaultValue = null;
            if (!object.isNull("placeholder")) {
                placeholder = object.getString("placeholder");
            }
            if (!object.isNull("defaultValue")) {
                defaultValue = object.getString("defaultValue");
            }

            final Context context = getContext();
            // When the context is not a TitleActivity, nothing is shown and no event is sent.
            if (context instanceof TitleActivity) {
                final TitleActivity activity = (TitleActivity) getContext();

                // Posting ShowButtonGroup(true) on the default EventBus comes before the bar is
                // added. close() posts false to reverse it.
                EventBus.getDefault().post(new ShowButtonGroup(true));
                activity.addSearchView(placeholder, defaultValue);

                // Uses the close-event shape with empty code and data and the name "ready". The
                // page gets one payload format for ready and closed.
                asyncRegisterCloseEvents(callBackiD, false, "ready", "", "");

                //搜索框输入监听
                activity.getSearchBarView().getEdMain().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // Sends the whole current text, not just the changed part. Typing "ab"
                        // sends "a" and then "ab".
                        asyncRegisterChangeEvents(callBackiD, false, "change", "", charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                activity.getSearchBarView().getTvCancel().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The event is sent before the bar is removed, with code "cancel" and
                        // empty data.
                        asyncRegisterCloseEvents(callBackiD, false,  "closed","cancel", "");
                        activity.removeSearchView();
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing code or data go out as null in the "closed" event, which runs with the flag set to
     * true. End() is returned even after a JSON error, so the direct reply carries nothing.
     */
    public ServiceResult close(String args) {

        Log.d("SearchView", "close: " + args);
        try {
            JSONObject object = new JSONObject(args);
            String code = null;
            String data = null;
            if (!object.isNull("code")) {
                code = object.getString("code");
            }
            if (!object.isNull("data")) {
                data = object.getString("data");
            }
            EventBus.getDefault().post(new ShowButtonGroup(false));
            asyncRegisterCloseEvents(callBackiD, true,  "closed",code, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return End();
    }


    public ServiceResult registerEventHandler(String args) {
        Log.i("SearchView", "registerEventHandler: " + args);
        // Saves this call's callback ID for all later events. It returns End(), so the call itself
        // gets no immediate payload.
        callBackiD = this.getCallbackId();
        return End();
    }

    public void unRegisterEventHandler(String args) {
        Log.i("SearchView", "unRegisterEventHandler: " + args);
        // Only the callback ID is set here, with no context, web view or data. It is run with true
        // before the search bar is removed.
        AsyncServiceResult result = new AsyncServiceResult();
        result.setCallbackID(callBackiD);
        result.execute(true);
        Context context = getContext();
        if (context instanceof TitleActivity) {
            TitleActivity activity = (TitleActivity) getContext();
            activity.removeSearchView();

        }
    }


    /**
     * Always runs with false, whatever closeAsync holds. Only name and data go into
     * SearchViewChangeInfo.
     */
    private void asyncRegisterChangeEvents(String id, boolean closeAsync, String name, String code, String data) {
        SearchViewChangeInfo info = new SearchViewChangeInfo();
        info.setName(name);
        info.setData(data);
        result = new AsyncServiceResult();
        result.setCallbackID(id);
        result.setContext(getContext());
        result.setWebView(getWebView());
        result.setData(info);
        result.execute(false);
    }

    /**
     * Each call replaces the shared result field with a new AsyncServiceResult. The earlier one is
     * not reused.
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
