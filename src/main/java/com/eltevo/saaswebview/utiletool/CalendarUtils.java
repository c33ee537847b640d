/*
 * Reads events from the system calendar provider that start at or after one Calendar and end at or
 * before another, and maps each row into a CalenderBean. Start and end millisecond values are
 * formatted as local "yyyy-MM-dd HH:mm:ss" text, and the all-day column becomes a boolean. Every
 * bean is tagged with the source "system". The list is empty when no event falls inside the
 * window.
 */
package com.eltevo.saaswebview.utiletool;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.eltevo.saaswebview.dataInfo.CalenderBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历操作类
 */
public class CalendarUtils {
    /**
     *查询日历的URL
     */
    private static final String CALANDER_URL = "content://com.android.calendar/calendars";
    /**
     * 日历提醒的URL
     */
    private static final String CALANDER_REMIDER_URL = "content://com.android.calendar/reminders";

    /**
     * 日历事件的URL
     */
    private static final String CALANDER_EVENT_URL = "content://com.android.calendar/events";



    /**
     * 查询指定时间区间内的日历
     * @param mContext Context
     * @param mCalendar 对比时间1
     * @param mCalendar2 对比时间2
     * @return
     */
    public static List<CalenderBean> selectCalendar(Context mContext, Calendar mCalendar, Calendar mCalendar2){
        ContentResolver contentResolver = mContext.getContentResolver();
        // The bounds are concatenated into the selection as epoch milliseconds; an event that
        // crosses either bound is excluded, for example one that ends a minute after mCalendar2.
        Cursor eventCursor = contentResolver.query(Uri.parse(CALANDER_EVENT_URL), null,
                "((dtstart >= " + mCalendar.getTimeInMillis() + ") AND (dtend <= "+mCalendar2.getTimeInMillis()+"))",
                null, null);

        ArrayList<CalenderBean> mLists = new ArrayList<CalenderBean>();

        while (eventCursor.moveToNext()) {
            String calendarId = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events._ID));
            String calendarName = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
            String calendarStartTime = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.DTSTART));
            String calendarEndTime = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.DTEND));
            String calendarDescription = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
            String calendarRepeat = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.RDATE));
            String calendarEnableReminder = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.ALL_DAY));
            String calendarPlace = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.EVENT_LOCATION));

            CalenderBean mCalenderBean= new CalenderBean();
            mCalenderBean.setCalenderId(calendarId);
            // The ALL_DAY column decides this flag: "0" gives false, and anything else, such as
            // "1", gives true.
            mCalenderBean.setAllDayEvent(!calendarEnableReminder.equals("0") ? true : false);
            mCalenderBean.setDescription(calendarDescription);
            mCalenderBean.setSubject(calendarName);
            mCalenderBean.setLocation(calendarPlace);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // DTSTART and DTEND hold epoch milliseconds as text; for example, 86400000 formats as
            // the moment one day after the epoch, shown in the device time zone.
            String startTime = format.format(new Date(Long.parseLong(calendarStartTime)));
            String endTime = format.format(new Date(Long.parseLong(calendarEndTime)));
            mCalenderBean.setStartTime(startTime);
            mCalenderBean.setEndTime(endTime);
            mCalenderBean.setSource("system");
            //bean对象存入 集合
            mLists.add(mCalenderBean);
        }
        // Closed only after the loop, so the provider cursor is released once every row has been
        // copied.
        eventCursor.close();

        return mLists;
    }
}
