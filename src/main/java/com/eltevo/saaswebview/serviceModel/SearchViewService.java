/*
 * Drives a search bar in a TitleActivity for the page. registerEventHandler stores the caller's
 * callback id in a static field. show, the text watcher, the cancel button and close then send
 * ready, change and closed events to that id through AsyncServiceResult, so registration has to
 * happen first for events to reach a handler. show posts ShowButtonGroup(true) and close posts
 * ShowButtonGroup(false) on EventBus. unRegisterEventHandler ends the stored callback and removes
 * the bar.
 */
package com.eltevo.saaswebview.serviceModel;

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

/**
 * @description : 搜索view
 */
public class SearchViewService extends Service {

    /**
     * Holds the most recent AsyncServiceResult built; every send replaces it.
     */
    private AsyncServiceResult result;
    /**
     * Static, so it is shared by all instances. ServiceFactory.FindService builds a new instance
     * on each lookup, so only a static field lets the id saved by registerEventHandler reach later
     * show and close calls. A later registration overwrites it.
     */
    private static String callBackiD;

    public void show(String args) {
        Log.i("SearchView", "show: " + args);
        try {
            JSONObject jsonObject = new JSONObject(args);
            String placeholder = null;
            if (!jsonObject.isNull("placeholder")) {
                placeholder = jsonObject.getString("placeholder");
            }
            String defaultValue = null;
            if (!jsonObject.isNull("defaultValue")) {
                defaultValue = jsonObject.getString("defaultValue");
            }
            // For any other kind of context, show does nothing and sends no events.
            if (getContext() instanceof TitleActivity) {
                TitleActivity activity = (TitleActivity) getContext();
                EventBus.getDefault().post(new ShowButtonGroup(true));
                activity.addSearchView(placeholder,defaultValue);
                // Sent with false after the bar has been added, so the page learns the bar exists
                // before any change event.
                asyncRegisterCloseEvents(callBackiD, false, "ready", "", "");
                // Every keystroke sends the whole current text; for example, typing "ab" sends "a"
                // and then "ab". Each show call adds another watcher to the same field.
                activity.getSearchBarView().getEdMain().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        asyncRegisterChangeEvents(callBackiD, false, "change", "", s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                activity.getSearchBarView().getTvCancel().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The closed event with code "cancel" goes out before the bar is removed.
                        asyncRegisterCloseEvents(callBackiD, false, "closed", "cancel", "");
                        activity.removeSearchView();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * code and data stay null when their keys are absent. Bad JSON is printed and the method still
     * returns an empty result.
     */
    public ServiceResult close(String args) {
        Log.d("SearchView", "close: " + args);
        try {
            JSONObject jsonObject = new JSONObject(args);
            String code = null;
            if (!jsonObject.isNull("code")) {
                code = jsonObject.getString("code");
            }
            String data = null;
            if (!jsonObject.isNull("data")) {
                data = jsonObject.getString("data");
            }
            EventBus.getDefault().post(new ShowButtonGroup(false));
            // Unlike the other sends, this one passes true to execute. close does not remove the
            // bar itself; only the cancel button and unRegisterEventHandler do.
            asyncRegisterCloseEvents(callBackiD, true, "closed", code, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return End();
    }

    public ServiceResult registerEventHandler(String args) {
        Log.i("SearchView", "registerEventHandler: " + args);
        // Only the id of this call is saved for later events, and the method returns an empty
        // result at once.
        callBackiD = getCallbackId();
        return End();
    }


    public void unRegisterEventHandler(String args) {
        Log.i("SearchView", "unRegisterEventHandler: " + args);
        // This result carries only the stored callback id, with no context, web view or data, and
        // is executed with true.
        AsyncServiceResult asyncServiceResult = new AsyncServiceResult();
        asyncServiceResult.setCallbackID(callBackiD);
        asyncServiceResult.execute(true);
        if (getContext() instanceof TitleActivity) {
            TitleActivity activity = (TitleActivity) getContext();
            activity.removeSearchView();
        }
    }


    /**
     * The event name and text go out as a SearchViewChangeInfo, and execute is always called with
     * false here.
     */
    private void asyncRegisterChangeEvents(String callBackiD, boolean keepOpen, String name, String code, String data) {
        SearchViewChangeInfo searchViewChangeInfo = new SearchViewChangeInfo();
        searchViewChangeInfo.setName(name);
        searchViewChangeInfo.setData(data);
        result = new AsyncServiceResult();
        result.setCallbackID(callBackiD);
        result.setContext(getContext());
        result.setWebView(getWebView());
        result.setData(searchViewChangeInfo);
        result.execute(false);
    }

    /**
     * The page receives the event name plus a DataBean holding code and data. keepOpen is passed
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
