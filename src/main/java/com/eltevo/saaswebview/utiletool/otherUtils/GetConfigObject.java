package com.eltevo.saaswebview.utiletool.otherUtils;

import com.eltevo.saaswebview.http.obj.ConfigBean;
import com.google.gson.Gson;

/**
 * 把 config.json 的文本解析为 ConfigBean，文本为空或无法解析时返回 null
 */
public class GetConfigObject {
    public static ConfigBean getConfig(String json) {
        try {
            return new Gson().fromJson(json, ConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
