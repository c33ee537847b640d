/*
 * Queries the calendar provider's events and keeps those that start at or after beginTime and end
 * at or before endTime. Each row becomes a CalenderBean with times formatted as yyyy-MM-dd
 * HH:mm:ss in the device's default time zone and source set to "system". The cursor is read to the
 * end and then closed. The query needs the app to hold calendar read permission.
 */
package com.eltevo.saaswebview.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.eltevo.saaswebview.dataInfo.CalenderBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarUtils {
    private static final String CALANDER_URL = "content://com.android.calendar/calendars";
    private static final String CALANDER_EVENT_URL = "content://com.android.calendar/events";
    private static final String CALANDER_REMIDER_URL = "content://com.android.calendar/reminders";


    /**
     * beginTime and endTime are compared as epoch milliseconds. An event from 09:00 to 10:00
     * matches a window of 08:00 to 12:00, but not one of 09:30 to 12:00, because it starts before
     * the window opens.
     */
    public static List<CalenderBean> selectCalendar(Context context, Calendar beginTime, Calendar endTime) {

        Cursor userCursor = context.getContentResolver().query(Uri.parse(CALANDER_EVENT_URL),
                null, "((" + "dtstart >= " + beginTime.getTimeInMillis() + ") AND ("
                        + "dtend <= " + endTime.getTimeInMillis() + "))"
                , null, null);
        List<CalenderBean> calendarBeanList = new ArrayList<>();
        while (userCursor.moveToNext()) {

            String id = userCursor.getString(userCursor.getColumnIndex("_id"));
            String title = userCursor.getString(userCursor.getColumnIndex("title"));
            String dtstart = userCursor.getString(userCursor.getColumnIndex("dtstart"));
            String dtend = userCursor.getString(userCursor.getColumnIndex("dtend"));
            String description = userCursor.getString(userCursor.getColumnIndex("description"));
            String rdate = userCursor.getString(userCursor.getColumnIndex("rdate"));
            String allDay = userCursor.getString(userCursor.getColumnIndex("allDay"));
            String place = userCursor.getString(userCursor.getColumnIndex("eventLocation"));
            CalenderBean calenderBean = new CalenderBean();
            calenderBean.setCalenderId(id);

            // Only the exact string "0" means a timed event; "1", or any other value, marks it
            // all-day.
            if (allDay.equals("0")) {
                calenderBean.setAllDayEvent(false);
            } else {
                calenderBean.setAllDayEvent(true);
            }

            calenderBean.setDescription(description);
            calenderBean.setSubject(title);
            calenderBean.setLocation(place);
            // Created per row, and it formats with the default time zone, so the same event prints
            // differently on devices set to different zones.
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String startTime = timeFormat.format(new Date((Long.parseLong(dtstart))));
            // 重复事件可能没有dtend，此时用开始时间
            String endtime = timeFormat.format(new Date((Long.parseLong(dtend != null ? dtend : dtstart))));
            calenderBean.setStartTime(startTime);
            calenderBean.setEndTime(endtime);
            calenderBean.setSource("system");
            calendarBeanList.add(calenderBean);
        }
        userCursor.close();

        return calendarBeanList;
    }

}
