/*
 * Declares access to reminder rows (insert, query by one column, delete, state update, highest id)
 * and city number lookups by name.
 */
package com.garrilix.data.contract;

import com.garrilix.search.ReminderRecord;

import java.util.List;

public interface ReminderDao {
    boolean deleteReminder(int i);

    String findCityNumber(String str);

    String findCityNumberFuzzy(String str);

    int getMaxId();

    boolean insertReminder(ReminderRecord reminderRecord);

    List queryReminders(String column, String columnText);

    boolean updateState(int i, String str);
}
