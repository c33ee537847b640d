/*
 * Handles page requests for per-domain key/value storage held in SaasStorage. Each method parses a
 * JSON argument with a domain and usually a key (plus a value for set), then calls the matching
 * storage operation. Only get and containKey send an answer, through sendUserData; set, remove and
 * clear send nothing. Malformed JSON is only printed.
 */
package com.eltevo.saaswebview.serviceModel;

import android.util.Log;

import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.storage.SaasStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class DataService extends Service {
    private AppContext app = AppContext.getInstance();
    /**
     * Storage is captured once when the service is created for set; the other methods call
     * app.getStorage() each time.
     */
    private SaasStorage saasStorage = app.getStorage();

    public void set(String arg) {
        Log.i("teamTest", "set: "+arg);
        try {
            JSONObject json = new JSONObject(arg);
            // A domain is required. key and value are checked with has, so either may be passed to
            // saveDomainData as null.
            if (!json.isNull("domain")) {
                String domain = json.getString("domain");
                String key=null,value=null;
                if (json.has("key")){
                    key=json.getString("key");
                }
                if (json.has("value")){
                    value=json.getString("value");
                }
                saasStorage.saveDomainData(domain,key,value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public ServiceResult get(String arg) {
        Log.i("teamTest", "get: "+arg);

        try {
            JSONObject json = new JSONObject(arg);
            String domain=null,key = null;

            if (!json.isNull("domain")){
                domain=json.getString("domain");
            }
            if(!json.isNull("key")){
                key = json.getString("key");
            }
            // domain or key may still be null here. The storage returns the marker "nonexistence"
            // for a missing entry, which is sent to the page as null; any other string is sent as
            // is.
            String data = app.getStorage().getDomainData(domain, key);
            if (!data.equals("nonexistence")){
                sendUserData(data);
            }else if (data.equals("nonexistence")){
                sendUserData(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return End();
    }

    public void remove(String arg) {
        Log.i("teamTest", "remove"+arg);

        try {
            JSONObject json = new JSONObject(arg);
            String domain = null;
            String key = null;
            // Both domain and key are needed; a request with only a domain removes nothing (clear
            // handles whole domains).
            if (!json.isNull("domain")) {
                domain=json.getString("domain");
                if (!json.isNull("key")){
                    key = json.getString("key");
                    app.getStorage().removeDomainData(domain,key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void clear(String arg) {
        Log.i("teamTest", "clear: "+arg);

        try {
            JSONObject json = new JSONObject(arg);
            String domain;
            if (!json.isNull("domain")) {
                domain=json.getString("domain");
                app.getStorage().cleanDomain(domain);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ServiceResult containKey(String arg) {
        Log.i("teamTest", "containKey: "+arg);

        try {
            JSONObject json = new JSONObject(arg);
            String domain;
            String key;

            if (!json.isNull("domain")) {
                domain=json.getString("domain");

                // Sends true or false only when both domain and key are present; otherwise no
                // answer is sent, although End() is still returned.
                if (!json.isNull("key")){
                    key=json.getString("key");
                    boolean flag = app.getStorage().containDomainKey(domain,key);
                    Log.i("jerryTest", "是否有这个key的值: "+flag);
                    sendUserData(flag);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return End();
    }


    private void sendUserData(Object data) {
        AsyncServiceResult result = new AsyncServiceResult();
        result.setContext(getContext());
        result.setWebView(getWebView());
        result.setCallbackID(getCallbackId());
        result.setData(data);
        result.execute();
    }
}
