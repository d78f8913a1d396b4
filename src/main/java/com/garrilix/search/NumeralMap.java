package com.garrilix.search;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NumeralMap {

    /**
     * Builds a new map on every call. Insertion order is the replacement order parseReminder
     * depends on: time-of-day words first, then 星期天 before 星期 so it becomes 周日, then 周日
     * becomes 周7 (Sunday is day 7), and multi-character numerals before single digits.
     */
    public static Map getNumeralMap() {
        Map map = new LinkedHashMap();
        map.put("明早", "明天早上");
        map.put("明晚", "明天晚上");
        map.put("今晚", "下午");
        map.put("号", "日");
        map.put("早上", "上午");
        map.put("早晨", "上午");
        map.put("凌晨", "上午");
        map.put("清晨", "上午");
        map.put("中午", "上午");
        map.put("晚上", "下午");

        map.put("一刻", "15");
        map.put("星期天", "周日");
        map.put("星期", "周");
        map.put("周日", "周7");
        map.put("五十", "50");
        map.put("四十", "40");
        map.put("三十", "30");
        map.put("半", "30");
        map.put("二十四", "24");
        map.put("二十三", "23");
        map.put("二十二", "22");
        map.put("二十一", "21");
        map.put("二十", "20");
        map.put("十九", "19");
        map.put("十八", "18");
        map.put("十七", "17");
        map.put("十六", "16");
        map.put("十五", "15");
        map.put("十四", "14");
        map.put("十三", "13");
        map.put("十二", "12");
        map.put("十一", "11");
        map.put("十", "10");
        map.put("九", "9");
        map.put("八", "8");
        map.put("七", "7");
        map.put("六", "6");
        map.put("五", "5");
        map.put("四", "4");
        map.put("三", "3");
        map.put("两", "2");
        map.put("二", "2");
        map.put("一", "1");
        map.put("零", "0");
        return map;
    }
}
