package com.eltevo.saaswebview.plugin;

import android.content.Context;

import com.eltevo.saaswebview.serviceModel.AsyncServiceResult;
import com.eltevo.saaswebview.utils.CalendarUtils;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * 日历插件：select 查询 beginTime 到 endTime（毫秒）之间的日程
 */
public class CalenderPackage extends PackageBaseImpl {
    @Override
    public void exec(Context context, String methodName, String jsonData, ServiceInfo info) {
        AsyncServiceResult result = asyncResult(info);
        try {
            if (!"select".equals(methodName)) {
                throw new Exception("不支持的功能: " + methodName);
            }
            JSONObject params = new JSONObject(jsonData);
            Calendar begin = Calendar.getInstance();
            begin.setTimeInMillis(params.getLong("beginTime"));
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(params.getLong("endTime"));
            result.setData(CalendarUtils.selectCalendar(context, begin, end));
        } catch (Exception e) {
            result.setData(e);
        }
        result.execute();
    }
}
