package com.garrilix.activity;

/**
 * Raw ids use type byte 0x05. openRawResource returns these files' bytes unprocessed.
 */
public final class R$raw {
    public static final int append=0x7f050000;
    public static final int chatclickvoice=0x7f050001;
    public static final int floatvoice=0x7f050002;
    public static final int industry=0x7f050003;
    public static final int msgvoiceremind=0x7f050004;
    public static final int province=0x7f050005;
    public static final int refreshvoice=0x7f050006;
    public static final int reminder=0x7f050007;
}
