package com.garrilix.activity;

/**
 * Menu ids use type byte 0x03's neighbour 0x0b. There are only entries 0 and 1 here.
 */
public final class R$menu {
    public static final int chatmenu=0x7f0b0000;
    public static final int menu=0x7f0b0001;
}
