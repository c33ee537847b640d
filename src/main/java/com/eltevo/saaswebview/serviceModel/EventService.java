/*
 * Lets a web page subscribe to, unsubscribe from and fire named events on its hosting activity.
 * add reads the event name and stores the caller's callback id, web view and current URL in the
 * shared info bean. asyncDealEvent then sets the matching subscription flags on the activity and
 * installs a listener. When the activity calls a listener, one of the three async send methods
 * builds an AsyncServiceResult for the stored callback id and executes it. remove clears the same
 * flags, and fire stores a user-defined event's name and data on the activity.
 */
package com.eltevo.saaswebview.serviceModel;

import android.text.TextUtils;
import android.util.Log;

import com.eltevo.saaswebview.activity.base.BaseActivity;
import com.eltevo.saaswebview.activity.base.TitleActivity;
import com.eltevo.saaswebview.boadcastReceiver.UserDefinedInfo;
import com.eltevo.saaswebview.boadcastReceiver.ViewLoadInfo;
import com.eltevo.saaswebview.dataInfo.EventServiceViewloadInfo;
import com.eltevo.saaswebview.dataInfo.SubscribeEventBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//订阅事件
public class EventService extends Service {



    /**
     * One bean shared by every listener this instance installs. It is created on the first add and
     * overwritten by each later add, so all listeners reply to the callback id, event name and URL
     * of the most recent add.
     */
    private SubscribeEventBean info;

    /**
     * args must be a JSON object. Invalid JSON is printed and nothing is subscribed. A missing
     * name stays empty and so lands in the user-defined branch of asyncDealEvent.
     */
    public void add(String args) {
        Log.i("eventTest", "EventService add: \n " + args + "callbackId \n " + getCallbackId() + "\n" + this + "\n" + getWebView());
        try {
            JSONObject json = new JSONObject(args);
            String eventName = "";
            // isNull is true both for an absent key and for a JSON null value, so either case
            // leaves eventName empty.
            if (!json.isNull("eventName")) {
                eventName = json.getString("eventName");
            }
            if (info==null){
                info = new SubscribeEventBean();
            }
            info.setCallBackId(getCallbackId());
            info.setEventName(eventName);
            info.setSaasWebView(getWebView());
            // The keyboard listeners compare against this URL later, so they only reply while the
            // web view still shows the page that subscribed.
            info.setUrl(getWebView().getUrl());

            asyncDealEvent(eventName, info);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The name comes from GetStringParameter rather than from parsing args. Content(eventName) is
     * returned even when clearing failed inside the try, and eventName stays null if reading the
     * parameter threw.
     */
    public ServiceResult remove(String args) {
        Log.i("eventTest", "remove: " + args);

        String eventName = null;
        try {
            eventName = GetStringParameter("eventName");
            // viewload and user-defined events only need a BaseActivity. The other events need a
            // TitleActivity; on any other activity their cast throws and the catch below swallows it.
            if (getContext() instanceof BaseActivity) {
                // Switching on a null string throws a NullPointerException, which the catch below
                // swallows, so nothing is cleared.
                switch (eventName) {
                    case "viewBeforeBack":
                        ((TitleActivity) getContext()).isInterceptNative = false;
                        ((TitleActivity) getContext()).isSubscribeViewBeforeBack = false;
                        break;
                    // Both keyboard names share one flag, so removing either clears the
                    // subscription that add set for both.
                    case "keyboardShow":
                    case "KeyboardHide":
                        ((TitleActivity) getContext()).isSubscribeKeyBoard = false;
                        break;
                    case "viewload":
                        ((BaseActivity) getContext()).isSubscribeViewLoad = false;
                        break;
                    case "backbutton":
                        Log.i("eventTest", "remove2: backbutton");
                        ((TitleActivity) getContext()).isInterceptNative = false;
                        ((TitleActivity) getContext()).isSubscribeOnBackPressed = false;
                        break;
                    case "voiceRecordEnd":
                        ((TitleActivity) getContext()).isSubscribeRecordEnd = false;
                        break;
                    case "voicePlayEnd":
                        ((TitleActivity) getContext()).isSubscribePlayEnd = false;
                        break;
                    // Any name not listed here counts as user-defined. isSubscribeUesrDefined is
                    // one activity-wide flag, while removeUserDefinedEvent takes only this name.
                    default://用户自定义事件
                        ((BaseActivity) getContext()).isSubscribeUesrDefined = false;
                        ((BaseActivity) getContext()).removeUserDefinedEvent(eventName);

                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return Content(eventName);
    }

    /**
     * Records eventName and data as the activity's current user-defined event and always returns
     * null. Nothing is sent to the page from here; delivery depends on the listener installed by
     * the user-defined branch of asyncDealEvent.
     */
    public ServiceResult fire(String args) {
        Log.i("eventTest", "fire: " + args + "\n" + this + getWebView());


        try {
            JSONObject json = new JSONObject(args);
            String eventName = "";
            String data = "";
            String range = "";
            if (!json.isNull("eventName")) {
                eventName = json.getString("eventName");
            }
            if (!json.isNull("data")) {
                data = json.getString("data");
            }
            if (!json.isNull("range")) {
                range = json.getString("range");
            }


            // This check only logs. The two fields below are written whether or not anything has
            // subscribed.
            if (((BaseActivity) getContext()).isSubscribeUesrDefined) {

                Log.i("eventTest", "fire: ");

            }

            ((BaseActivity) getContext()).userCurrentDefinedEventName = eventName;
            ((BaseActivity) getContext()).userCurrentDefinedEventData = data;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Branches are chosen by exact, case-sensitive comparison. "keyboardShow" and "KeyboardHide"
     * differ in capitalisation, and any other spelling falls to the user-defined branch. Each
     * branch first checks the activity type; if the context is not that type, nothing is
     * registered and no error is reported.
     */
    private void asyncDealEvent(String eventName, SubscribeEventBean info) {
        Log.i("eventTest", "asyncDealEvent: " + eventName);
        if (eventName.equals("backbutton")) {//backbutton
            if (getContext() instanceof TitleActivity) {
                Log.i("eventTest", "asyncDealEvent: backbutton");
                ((TitleActivity) getContext()).isInterceptNative = true;//控制 拦截原生的返回；
                ((TitleActivity) getContext()).isSubscribeOnBackPressed = true;//更改 返回按钮的状态；
                ((TitleActivity) getContext()).setTouchBackData(new TitleActivity.getTouchBackListener() {
                    @Override
                    public void touchBack(boolean isBack) {
                        Log.i("eventTest", "touchBack: " + isBack);
                        // The activity reports every back touch, but the page is only notified
                        // when isBack is true.
                        if (isBack) {
                            asyncSend("backbutton");
                        }
                    }

                });
            }
        } else if (eventName.equals("viewBeforeBack")) {//viewBeforeBack
            if (getContext() instanceof TitleActivity) {
                ((TitleActivity) getContext()).isInterceptNative = true;//拦截原生返回按钮；
                ((TitleActivity) getContext()).isSubscribeViewBeforeBack = true;//控制原生 页面返回按钮的处理方式；
                ((TitleActivity) getContext()).setEventViewBefoeBack(new TitleActivity.OnEventViewBeforeBack() {
                    @Override
                    public void isSubscribeViewBeforeBack(boolean isBack) {
                        // As with backbutton, a false flag from the activity is ignored, and only
                        // true sends viewBeforeBack.
                        if (isBack) {
                            asyncSend("viewBeforeBack");
                        }
                    }
                });
            }


        } else if (eventName.equals("viewload")) {//viewLoad
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).isSubscribeViewLoad = true;
                ((BaseActivity) getContext()).onEventViewLoad = new ViewLoadInfo.ListenerInfo() {
                    @Override
                    public void isViewLoad(String path) {
                        // The path the activity passes becomes the pattern field of the reply. For
                        // example, path "/home" sends eventName "viewload" with data.pattern
                        // "/home".
                        Log.i("eventTest", "close: 333");
                        asyncSendEventNameAndParameter("viewload", path);
                    }
                };
                // The listener is first kept in the activity's public field and then passed to
                // setOnEventViewLoad, so both hold the same object.
                Log.i("eventTest", "asyncDealEvent: " + ((BaseActivity) getContext()).onEventViewLoad);
                ((BaseActivity) getContext()).setOnEventViewLoad(((BaseActivity) getContext()).onEventViewLoad);
            }


        } else if (eventName.equals("keyboardShow")) {
            if (getContext() instanceof TitleActivity) {
                ((TitleActivity) getContext()).isSubscribeKeyBoard = true;
                ((TitleActivity) getContext()).addKeyboardListener();
                ((TitleActivity) getContext()).setOnEventkeyBoardShowListener(new TitleActivity.OnEventkeyBoardShowListener() {
                    @Override
                    public void isSubscribeKeyBoardShow() {
                        // If the web view has moved to another URL since add, the keyboard event
                        // is dropped for this subscriber.
                        if (getWebView().getUrl().equals(info.getUrl())) {
                            asyncSend("keyboardShow");
                        }

                    }
                });
            }


        } else if (eventName.equals("KeyboardHide")) {
            if (getContext() instanceof TitleActivity) {
                ((TitleActivity) getContext()).isSubscribeKeyBoard = true;
                ((TitleActivity) getContext()).addKeyboardListener();
                ((TitleActivity) getContext()).setOnEventKeyBoardHideListener(new TitleActivity.OnEventKeyBoardHideListener() {
                    @Override
                    public void isSubscribeKeyBoardHide() {
                        // Same URL guard as keyboardShow: a hide seen while another page is loaded
                        // sends nothing.
                        if (getWebView().getUrl().equals(info.getUrl())) {
                            asyncSend("KeyboardHide");
                        }
                    }
                });
            }

        } else if (eventName.equals("voiceRecordEnd")) {
            if (getContext() instanceof TitleActivity) {
                ((TitleActivity) getContext()).isSubscribeRecordEnd = true;
                ((TitleActivity) getContext()).addKeyboardListener();
                ((TitleActivity) getContext()).setOnStopRecordListener(new TitleActivity.OnStopRecordListener() {
                    @Override
                    public void stopRecord(String title) {
                        // The title argument is not forwarded, so the page only learns that
                        // recording ended.
                        asyncSend("voiceRecordEnd");
                    }
                });
            }


        } else if (eventName.equals("voicePlayEnd")) {
            if (getContext() instanceof TitleActivity) {
                ((TitleActivity) getContext()).isSubscribePlayEnd = true;
                ((TitleActivity) getContext()).addKeyboardListener();
                ((TitleActivity) getContext()).setOnStopMusicListener(new TitleActivity.OnStopMusicListener() {
                    @Override
                    public void stopMusic() {
                        asyncSend("voicePlayEnd");
                    }
                });
            }


        } else {//用户定义的事件
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).isSubscribeUesrDefined = true;
                ((BaseActivity) getContext()).addUserDefinedEvent(eventName);
                ((BaseActivity) getContext()).onUserDefinedInfoListener = new UserDefinedInfo.UserDefinedInfoListener() {
                    @Override
                    public void onUserDefinedListener(String eventName, String info, String range) {
                        Log.i("eventTest", "onUserDefinedListener: 自定义eventName" + eventName + " 自定义info " + info + " 自定义range " + range);
                        // Returns only when both the name and the info are empty; either one alone
                        // is still sent.
                        if ((TextUtils.isEmpty(eventName) && TextUtils.isEmpty(info))) {
                            return;
                        }
                        // The name passed here comes from the activity, not from info, so it can
                        // differ from the name given to add.
                        asyncSendEventCallBack(eventName, info);
                    }
                };
                ((BaseActivity) getContext()).setOnEventUserDefinedListener(((BaseActivity) getContext()).onUserDefinedInfoListener);
            }


        }
    }

    /**
     * The reply's eventName is read from info, the latest add, while the eventName argument only
     * reaches the log. For example, add("keyboardShow") followed by add("viewBeforeBack") makes a
     * later keyboardShow send eventName "viewBeforeBack".
     */
    private void asyncSend(String eventName) {
        Log.i("eventTest", "asyncSend: 发送了" + eventName);
        AsyncServiceResult result = new AsyncServiceResult();
        result.setContext(getContext());
        result.setWebView(getWebView());
        result.setCallbackID(info.getCallBackId());
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("eventName", info.getEventName());
        result.setData(data);
        result.execute(false);
    }


    /**
     * The local info declared below shadows the field. setCallbackID still reads the field because
     * it runs before that declaration.
     */
    private void asyncSendEventNameAndParameter(String eventName, String parameter) {
        AsyncServiceResult result = new AsyncServiceResult();
        result.setContext(getContext());
        result.setWebView(getWebView());
        result.setCallbackID(info.getCallBackId());
        EventServiceViewloadInfo.DataBean dataBean = new EventServiceViewloadInfo.DataBean();
        dataBean.setPattern(parameter);
        EventServiceViewloadInfo info = new EventServiceViewloadInfo();
        info.setEventName(eventName);
        info.setData(dataBean);//传viewLoad的info
        result.setData(info);
        result.execute(false);
    }

    /**
     * parameter is expected to be a JSON object whose keys are merged into the reply. For example,
     * parameter {"a":1} with eventName "x" sends {"a":1.0,"eventName":"x"}, because Gson reads
     * numbers into a Map<String, Object> as Double.
     */
    private void asyncSendEventCallBack(String eventName, String parameter) {//传的用户定义的事件 parameter
        AsyncServiceResult result = new AsyncServiceResult();
        result.setContext(getContext());
        result.setWebView(getWebView());
        result.setCallbackID(info.getCallBackId());
        try {
            Gson gson = new Gson();
            Map<String, Object> resultPara = new HashMap<String, Object>();
            // Gson returns null for a null or empty parameter, which then sends the event name
            // alone. A parse error for input that is not a JSON object falls through to the catch,
            // which sends null data.
            resultPara = gson.fromJson(parameter, new TypeToken<Map<String, Object>>() {
            }.getType());
            if (resultPara == null) {
                resultPara = new HashMap<String, Object>();
            }
            // The put comes after parsing, so an eventName key inside parameter is overwritten by
            // the real event name.
            resultPara.put("eventName", eventName);
            result.setData(resultPara);
            result.execute(false);
        } catch (Exception e) {
            // The callback still completes on failure, but with null data, so the page receives no
            // event name.
            result.setData(null);
            result.execute(false);
        }

    }

}
