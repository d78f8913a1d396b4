/*
 * Declares request operations over OrderedParams. They cover signed and unsigned query strings for
 * a URL and type, operations taking a file path and Context, byte encoding of a URL, and an
 * argument array built from an md5 string, params, version and a short.
 */
package com.garrilix.data.contract;

import android.content.Context;

import com.garrilix.data.OrderedParams;

import java.io.UnsupportedEncodingException;

public interface RequestCodec {
    String buildSignedQuery(String url, OrderedParams params, String type) throws UnsupportedEncodingException;

    String unsignedOperate(String url, OrderedParams params, String filePath, Context context);

    boolean confirmedOperate(String url, String cookie, String filePath, Context context);

    byte[] encodeBytes(String url);

    Object[] buildArgs(String md5, OrderedParams params, String ver, short coll);

    String buildUnsignedQuery(String url, OrderedParams params, String type) throws UnsupportedEncodingException;
}
