/*
 * Bridges web-page event subscriptions to native screen callbacks. add parses the event name,
 * records it with the caller's callback id and web view in the shared info bean, and
 * asyncDealEvent sets the matching flags on the hosting activity and registers a listener there.
 * When the activity later calls that listener, one of three senders builds an AsyncServiceResult
 * that uses the callback id stored in info. remove clears those flags, and fire hands a name and
 * data to the activity for user-defined events.
 */
package com.eltevo.saaswebview.serviceModelFactory;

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

/**
 * Every subscription made through one instance shares the single info bean, so a listener reads
 * the callback id and event name at the moment it runs, not at the moment it was registered.
 */
public class EventService extends Service {

    public EventService() {

    }

    /**
     * Created lazily by the first add and overwritten by each later add; the three senders
     * dereference it, so add must have run before any listener can fire.
     */
    private SubscribeEventBean info;

    /**
     * A missing or JSON-null eventName leaves the name as "", which asyncDealEvent treats as a
     * user-defined event. Malformed JSON is logged and nothing is registered.
     */
    public void add(String args) {
        Log.i("eventTest1", "EventService add: \n " + args + "callbackId" + " \n " + getCallbackId()+"\n"+this+"\n"+getWebView());
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(args);
            String eventName ="";
            if(!jsonObject.isNull("eventName")){
                eventName = jsonObject.getString("eventName");
            }

            // The bean is reused rather than replaced, so a second add (for example "viewload"
            // after "backbutton") changes the callback id that the earlier back-button listener
            // will answer with.
            if(info == null){
                info = new SubscribeEventBean();
            }
            info.setCallBackId(getCallbackId());
            info.setEventName(eventName);
            info.setSaasWebView(getWebView());

            asyncDealEvent(eventName, info);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the name through GetStringParameter, not from args. Flags are cleared only when the
     * context is a TitleActivity. A null name makes the switch throw, which is caught, and
     * Content(null) is returned.
     */
    public ServiceResult remove(String args) {
        Log.i("eventTest", "remove: " + args);
        String eventName = null;
        try {
            eventName = GetStringParameter("eventName");
            if (getContext() instanceof TitleActivity) {
                switch (eventName) {
                    case "backbutton":
                        Log.i("eventTest", "remove2: backbutton");
                        ((TitleActivity) getContext()).isInterceptNative = false;
                        ((TitleActivity) getContext()).isSubscribeOnBackPressed = false;
                        break;
                    case "viewBeforeBack":
                        ((TitleActivity) getContext()).isInterceptNative = false;
                        ((TitleActivity) getContext()).isSubscribeViewBeforeBack = false;
                        break;
                    case "viewload":
                        ((BaseActivity) getContext()).isSubscribeViewLoad = false;
                        break;
                    case "keyboardShow":
                    // Both keyboard names clear the same flag, so removing either one turns off
                    // the keyboard subscription for show and hide alike.
                    case "KeyboardHide":
                        ((TitleActivity) getContext()).isSubscribeKeyBoard = false;
                        break;
                    // Any unrecognised name clears the activity-wide user-defined flag, then
                    // removes only that one name from the activity's list.
                    default:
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
     * Only the parsed name and data are written to the activity's current user-defined fields.
     * Range is parsed but not stored, and the method always returns null.
     */
    public ServiceResult fire(String args) {
        Log.i("eventTest", "fire: "+args+"\n"+this+getWebView());
        String eventName = "";
        String data = "";
        String range = "";
        try {
            JSONObject jsonObject = new JSONObject(args);
            if (!jsonObject.isNull("eventName")) {
                eventName = jsonObject.getString("eventName");
            }
            if (!jsonObject.isNull("data")) {
                data = jsonObject.getString("data");
            }
            if (!jsonObject.isNull("range")) {
                range = jsonObject.getString("range");
            }
            // This check only logs; the fields below are written whether or not a user-defined
            // subscription exists.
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
     * Matching is exact and case-sensitive, so "keyboardShow" and "KeyboardHide" must be spelled
     * just as shown. Any other string, including "", registers a user-defined event. Each branch
     * does nothing when the context is not the required activity type.
     */
    private void asyncDealEvent(String data, SubscribeEventBean info) {
        Log.i("eventTest", "asyncDealEvent: " + data);
        if (data.equals("backbutton")) {
            //拦截
            if (getContext() instanceof TitleActivity) {
                Log.i("eventTest", "asyncDealEvent: backbutton");
                ((TitleActivity) getContext()).isInterceptNative = true;

                ((TitleActivity) getContext()).isSubscribeOnBackPressed = true;

                ((TitleActivity) getContext()).setTouchBackData(new TitleActivity.getTouchBackListener() {
                    @Override
                    public void touchBack(boolean isBack) {
                        Log.i("eventTest", "touchBack: "+isBack);
                        // The page is notified only when the activity reports true.
                        if (isBack) {
                            asyncSend("backbutton");
                        }
                    }
                });


            }
        } else if (data.equals("viewload")) {

            //view加载成功
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).isSubscribeViewLoad = true;
                ((BaseActivity) getContext()).onEventViewLoad = new ViewLoadInfo.ListenerInfo() {
                    @Override
                    public void isViewLoad(String data) {
                        Log.i("eventTest", "close: 333");

                        // The activity supplies the load data, and it is sent back as the pattern
                        // of an EventServiceViewloadInfo.
                        asyncSendEventNameAndParameter("viewload", data);
                    }
                };
                Log.i("eventTest", "asyncDealEvent: "+((BaseActivity) getContext()).onEventViewLoad);
                ((BaseActivity)getContext()).setOnEventViewLoad(((BaseActivity) getContext()).onEventViewLoad);

            }
        } else if (data.equals("viewBeforeBack")) {
            //view返回  监听
            if(getContext() instanceof TitleActivity){
                //拦截
                ((TitleActivity)getContext()).isInterceptNative = true;

                ((TitleActivity) getContext()).isSubscribeViewBeforeBack = true;

                ((TitleActivity) getContext()).setEventViewBefoeBack(new TitleActivity.OnEventViewBeforeBack() {
                    @Override
                    public void isSubscribeViewBeforeBack(boolean isSucribeViewBeforeBack) {
                        if(isSucribeViewBeforeBack){
                            asyncSend("viewBeforeBack");
                        }
                    }
                });

            }
        } else if (data.equals("keyboardShow")) {
            //键盘显示事件
            if (getContext() instanceof TitleActivity) {
                ((TitleActivity) getContext()).isSubscribeKeyBoard = true;
                ((TitleActivity) getContext()).addKeyboardListener();
                ((TitleActivity) getContext()).setOnEventkeyBoardShowListener(new TitleActivity.OnEventkeyBoardShowListener() {
                    @Override
                    public void isSubscribeKeyBoardShow() {
                        asyncSend("keyboardShow");
                    }
                });
            }
        } else if (data.equals("KeyboardHide")) {
            if (getContext() instanceof TitleActivity) {
                ((TitleActivity) getContext()).isSubscribeKeyBoard = true;
                ((TitleActivity) getContext()).addKeyboardListener();
                ((TitleActivity) getContext()).setOnEventKeyBoardHideListener(new TitleActivity.OnEventKeyBoardHideListener() {
                    @Override
                    public void isSubscribeKeyBoardHide() {
                        asyncSend("KeyboardHide");
                    }
                });

            }
        } else {

            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).isSubscribeUesrDefined = true;

                ((BaseActivity) getContext()).addUserDefinedEvent(data);


                ((BaseActivity) getContext()).onUserDefinedInfoListener = new UserDefinedInfo.UserDefinedInfoListener() {
                    @Override
                    public void onUserDefinedListener(String data, String info, String range) {
                        Log.i("eventTest", "onUserDefinedListener: "+"自定义eventName"+data+" "+"自定义info "+info + " 自定义range "+range);

                        // An event is forwarded if its name or its info is non-empty, so a ("",
                        // "") pair is dropped while ("", "{}") goes through.
                        if(!TextUtils.isEmpty(data)||!TextUtils.isEmpty(info))
                        asyncSendEventCallBack(data,info);
                    }
                };

                ((BaseActivity) getContext()).setOnEventUserDefinedListener(((BaseActivity) getContext()).onUserDefinedInfoListener);
            }

        }
    }

    /**
     * The payload is a one-entry map whose eventName comes from info.getEventName(); the result
     * argument is used only in the log.
     */
    private void asyncSend(String result) {
        Log.i("eventTest", "asyncSend: "+"发送了"+result);
        AsyncServiceResult asyncServiceResult = new AsyncServiceResult();

        asyncServiceResult.setContext(getContext());

        asyncServiceResult.setWebView(this.getWebView());
        asyncServiceResult.setCallbackID(info.getCallBackId());

        // For example, if the last add was for "backbutton", the page receives {eventName:
        // "backbutton"} on the callback id stored with it.
        Map<String, String> map = new HashMap<>();
        map.put("eventName", info.getEventName());


        asyncServiceResult.setData(map);
        asyncServiceResult.execute(false);
    }

    /**
     * 发送eventName
     *
     * @param eventName eventName
     * @param data 参数
     */
    private void asyncSendEventNameAndParameter(String eventName, String data) {

        // Context, web view and callback id are set the same way as in asyncSend; only the payload
        // differs.
        AsyncServiceResult asyncServiceResult = new AsyncServiceResult();

        asyncServiceResult.setContext(getContext());

        asyncServiceResult.setWebView(this.getWebView());
        asyncServiceResult.setCallbackID(info.getCallBackId());


        // The raw data string goes into the bean unparsed, for example "portrait" becomes the
        // pattern, next to eventName "viewload".
        EventServiceViewloadInfo.DataBean bean = new EventServiceViewloadInfo.DataBean();
        bean.setPattern(data);

        EventServiceViewloadInfo result = new EventServiceViewloadInfo();

        result.setEventName(eventName);
        result.setData(bean);

        asyncServiceResult.setData(result);
        asyncServiceResult.execute(false);
    }

    /**
     * The data string is expected to hold a JSON object, whose entries are merged with the event
     * name.
     */
    private void asyncSendEventCallBack(String eventName, String data) {
        AsyncServiceResult asyncServiceResult = new AsyncServiceResult();

        asyncServiceResult.setContext(getContext());

        asyncServiceResult.setWebView(this.getWebView());
        asyncServiceResult.setCallbackID(info.getCallBackId());

        try {
            Gson gson = new Gson();
            Map<String, Object> stringObjectMap = new HashMap<>();
            // With Gson, a JSON object such as {"a":1} becomes a map with a equal to 1.0, because
            // untyped numbers are read as Double. Empty input gives null, and non-object JSON
            // throws.
            Map<String,Object> map = gson.fromJson(data, new TypeToken<Map<String, Object>>() {
            }.getType());
            // A null result, as from an empty data string, falls back to the fresh map, so the
            // page still gets {eventName: name}.
            if (map == null) {
                map = stringObjectMap;
            }
            // The eventName key is written last, so it overwrites any eventName field that the
            // data itself contained.
            map.put("eventName",eventName);


            asyncServiceResult.setData(map);
            asyncServiceResult.execute(false);
        }catch (Exception e){
            // If parsing fails, the callback is still sent, but with null data, so the page is
            // told that something happened but gets neither name nor payload.
            asyncServiceResult.setData(null);
            asyncServiceResult.execute(false);
        }

    }

}
