package com.garrilix.data.contract;

import android.content.Context;

import com.garrilix.data.OrderedParams;

import java.io.UnsupportedEncodingException;

/**
 * Builds, sends and checks requests. Only the two query builders declare
 * UnsupportedEncodingException from text encoding.
 */
public interface RequestCodec {
    String buildSignedQuery(String str, OrderedParams orderedParams, String str2) throws UnsupportedEncodingException;

    String unsignedOperate(String str, OrderedParams orderedParams, String str2, Context context);

    boolean confirmedOperate(String str, String str2, String str3, Context context);

    byte[] encodeBytes(String str);

    Object[] buildArgs(String md5, OrderedParams params, String ver, short coll);

    String buildUnsignedQuery(String url, OrderedParams params, String operator1) throws UnsupportedEncodingException;
}
