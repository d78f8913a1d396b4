/*
 * Keeps string key/value pairs in insertion order. The keys list fixes the order and holds each
 * key once, and the Bundle holds the values.
 */
package com.garrilix.data;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class OrderedParams {
    private Bundle extras = new Bundle();
    private List keys = new ArrayList();

    public final int size() {
        return this.keys.size();
    }

    /**
     * An out-of-range index gives an empty string instead of throwing.
     */
    public final String keyAt(int index) {
        if (index < 0 || index >= this.keys.size()) {
            return "";
        }
        return (String) this.keys.get(index);
    }

    public final String getValue(String key) {
        String value = this.extras.getString(key);
        return value == null ? "" : value;
    }

    public final void putValue(String key, String value) {
        // A repeated key only replaces its value, so the key keeps its first position.
        if (this.keys.contains(key)) {
            this.extras.putString(key, value);
            return;
        }
        this.keys.add(key);
        this.extras.putString(key, value);
    }

    /**
     * Unlike keyAt, an out-of-range index throws from List.get. A missing value still reads as an
     * empty string.
     */
    public final String valueAt(int index) {
        String key = (String) this.keys.get(index);
        String value = this.extras.getString(key);
        return value == null ? "" : value;
    }
}
