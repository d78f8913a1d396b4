package com.garrilix.activity;

/**
 * Style ids use type byte 0x0a and span entries 0x0000–0x0013.
 */
public final class R$style {
    public static final int Dialog=0x7f0a0011;
    public static final int DialogText=0x7f0a0001;
    public static final int DialogText_Title=0x7f0a0004;
    public static final int InfoPopAnimation=0x7f0a0012;
    public static final int TQBackground=0x7f0a0006;
    public static final int TQTitle=0x7f0a0007;
    public static final int Theme_IOSched=0x7f0a0013;
    /**
     * Transparent (0x0000) and transparent (0x000f) differ only by case. Names are case-sensitive,
     * so these are two distinct styles with different ids.
     */
    public static final int Transparent=0x7f0a0000;
    public static final int aboutUsTextStyle=0x7f0a0003;
    public static final int aboutUsTextUpStyle=0x7f0a0002;
    public static final int autoCompleteTextVeiw=0x7f0a0010;
    public static final int help_bottom_item=0x7f0a000e;
    public static final int help_item=0x7f0a000c;
    public static final int help_sub_item=0x7f0a000d;
    public static final int managerButtonStyle=0x7f0a0008;
    public static final int managerItemStyle=0x7f0a0005;
    public static final int randShopOptionStyle=0x7f0a0009;
    public static final int registerTextViewStyle=0x7f0a000b;
    public static final int textSendStyle=0x7f0a000a;
    public static final int transparent=0x7f0a000f;
}
