package com.garrilix.common;

/**
 * Fixed names shared by screens.
 */
public final class Const {

    /** Where the shop logo picked for upload is kept: the app's image folder. */
    public static final String IMAGE_DIR_SELLER = AppConfig.imageDir;
}
