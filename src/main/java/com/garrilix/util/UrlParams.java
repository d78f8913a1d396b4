/*
 * Turns OrderedParams into a URL query string: pairs in insertion order, keys and values
 * URL-encoded as UTF-8, joined by &.
 */
package com.garrilix.util;

import com.garrilix.data.OrderedParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlParams {
    /**
     * Null params give an empty string. Keys a then b with values x y and 1 give a=x+y&b=1.
     */
    public static String buildQuery(OrderedParams params) {
        String result = "";
        try {
            if (params != null) {
                StringBuilder buffer = new StringBuilder();
                boolean first = true;
                int i = 0;
                while (i < params.size()) {
                    if (first) {
                        first = false;
                    } else {
                        buffer.append("&");
                    }
                    String key = params.keyAt(i);
                    String value = params.valueAt(i);
                    buffer.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
                    i++;
                }
                result = buffer.toString();
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this path is not expected; sneakyThrow
            // passes the checked exception on unwrapped.
            throw sneakyThrow(e);
        }
        return result;
    }

    /**
     * Builds the same string as buildQuery but looks up each value by key and skips encoding
     * errors silently.
     */
    public static String buildQueryLenient(OrderedParams params) {
        int i = 0;
        String result = "";
        if (params != null) {
            StringBuilder buffer = new StringBuilder();
            boolean first = false;
            while (i < params.size()) {
                String key = params.keyAt(i);
                // first turns true after the first pair, so every later pair is preceded by &.
                if (first) {
                    buffer.append("&");
                }
                try {
                    buffer.append(URLEncoder.encode(key, "UTF-8")).append("=")
                            .append(URLEncoder.encode(params.getValue(key), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
                first = true;
                i++;
            }
            result = buffer.toString();
        }
        return result;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original exception is thrown as is. The return type only lets callers write throw.
        throw (T) thrown;
    }
}
