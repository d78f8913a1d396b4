/*
 * Declares saving one record whose parameters match the fairy table's columns in FairyDbHelper,
 * except id and chatflag.
 */
package com.garrilix.data.contract;

public interface ReminderWriter {
    boolean saveReminder(String rid, String ruin, String suin, String rname, int clickTimes, int isReply, int isRequest, String content, int isRead, int mtype, String time, String voiceToText, String msgSendState, String timeLength);
}
