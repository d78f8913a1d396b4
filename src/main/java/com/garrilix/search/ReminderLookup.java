/*
 * Looks up a store phone number in the map returned by DeviceInfo.getContacts. If phoneNumber is a
 * key, that entry's phone is returned directly. Otherwise the first entry whose address matches
 * startLocation (ignoring case), or whose location matches endLocation, supplies the phone. If
 * nothing matches, the result is null.
 */
package com.garrilix.search;

import android.content.Context;

import com.garrilix.common.DeviceInfo;
import com.garrilix.model.StoreSummary;

import java.util.Map;

public final class ReminderLookup {
    public static String findReminderText(Context context, String phoneNumber,
                                          String startLocation, String endLocation) {
        Map<String, StoreSummary> branches = DeviceInfo.getContacts(context);
        if (!branches.containsKey(phoneNumber)) {
            for (StoreSummary branch : branches.values()) {
                String address = branch.getStoreAddress();
                String location = branch.getStoreLocation();

                // Spaces in startLocation become literal | characters before the comparison.
                if (address.equalsIgnoreCase(startLocation.replaceAll(" ", "\\|"))
                        || location.equalsIgnoreCase(endLocation)) {
                    phoneNumber = branch.getStorePhone();
                    return phoneNumber;
                }
            }
        } else {
            phoneNumber = ((StoreSummary) branches.get(phoneNumber))
                    .getStorePhone();
            return phoneNumber;
        }
        return null;
    }
}
