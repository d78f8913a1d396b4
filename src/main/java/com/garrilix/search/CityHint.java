/*
 * Holds a single mutable global prompt asking the user to state their city.
 */
package com.garrilix.search;

public final class CityHint {
    public static String cityHint = "亲您还没有设置所在城市：请你说出或输入自己的城市  如   北京市海淀";
}
