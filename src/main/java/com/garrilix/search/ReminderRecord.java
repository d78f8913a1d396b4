/*
 * Holds the fields of one reminder as a mutable record, with a final getter and setter for each of
 * its twelve fields. The setters store values exactly as given, with no checks or conversion.
 * Until they are set, the string fields are null and repeatType is 0. How callers interpret the
 * repeat type or the text formats is not decided here.
 */
package com.garrilix.search;

public final class ReminderRecord {
    /**
     * This is the only numeric field: it starts at 0, and setRepeatType accepts any int without a
     * range check.
     */
    private int repeatType;
    private String content;
    /**
     * Time, date and weekdays are kept as plain text, and nothing in this record parses them.
     */
    private String time;
    private String date;
    private String weekdays;
    private String place;
    private String period;
    private String remark;
    private String label;
    private String ringtone;
    private String tag;
    private String note;

    public final int getRepeatType() {
        return repeatType;
    }

    public final void setRepeatType(int t) {
        repeatType = t;
    }

    public final void setContent(String text) {
        content = text;
    }

    public final String getContent() {
        return content;
    }

    public final void setTime(String text) {
        time = text;
    }

    public final String getTime() {
        return time;
    }

    public final void setDate(String text) {
        date = text;
    }

    public final String getDate() {
        return date;
    }

    public final void setWeekdays(String text) {
        weekdays = text;
    }

    public final String getWeekdays() {
        return weekdays;
    }

    public final void setPlace(String text) {
        place = text;
    }

    public final String getPlace() {
        return place;
    }

    public final void setPeriod(String text) {
        period = text;
    }

    public final String getPeriod() {
        return period;
    }

    public final void setRemark(String text) {
        remark = text;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setLabel(String text) {
        label = text;
    }

    public final String getLabel() {
        return label;
    }

    public final void setRingtone(String text) {
        ringtone = text;
    }

    public final String getRingtone() {
        return ringtone;
    }

    public final void setTag(String text) {
        tag = text;
    }

    public final String getTag() {
        return tag;
    }

    public final void setNote(String text) {
        note = text;
    }

    public final String getNote() {
        return note;
    }
}
