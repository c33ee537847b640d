/*
 * Holds one calendar event as strings plus an all-day flag, filled only through setters. Nothing
 * in this class reads the fields back, so values leave it only by code that reads private fields
 * directly.
 */
package com.eltevo.saaswebview.dataInfo;

/**
 * 日历事件
 */
public class CalenderBean {
    private String calenderId;
    private String description;
    private String subject;
    private String location;
    /**
     * Start and end times are kept as plain strings, and this class checks neither their format
     * nor their order.
     */
    private String startTime;
    private String endTime;
    private String source;
    private boolean allDayEvent;

    public void setCalenderId(String calenderId) {
        this.calenderId = calenderId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAllDayEvent(boolean allDayEvent) {
        this.allDayEvent = allDayEvent;
    }
}
