/*
 * Turns a recognized voice command into a map with at most one key, which names the outcome:
 * find_success, find_list, their _unload forms, find_locationweather, find_otherweather,
 * find_timetable, find_content or find_error. The value holds app matches or command text. When
 * FeatureFlag.enabled is false, the command is first tried as a city name, and a matching code is
 * saved as cityCode. After that, site-like commands are rejected. Open, uninstall and delete
 * commands have an app name cut out and matched against installed apps, and weather commands are
 * resolved to a city code. Text with a dot or colon goes to TimeParser as a reminder, and anything
 * else is matched loosely against app names. Both app searches score names with StringSimilarity.
 */
package com.garrilix.search;

import android.content.Context;
import android.util.Log;

import com.garrilix.common.DeviceInfo;
import com.garrilix.data.db.SqliteReminderDao;
import com.garrilix.data.db.SystemConfigStore;
import com.garrilix.data.contract.ReminderDao;
import com.garrilix.model.LabeledIcon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语音搜索匹配
 */
public final class VoiceQueryParser {
    /**
     * holdWord is taken as one character long when the app name is cut out after it.
     */
    private final String openWord = "打开";
    private final String holdWord = "把";
    private final String uninstallWord = "卸载";
    private final String deleteWord = "删除";
    private final String weatherWord = "天气";
    private final String dotWord = "点";
    private final String colonAscii = ":";
    private final String colonFullwidth = "：";
    private final String dotCnWord = "点cn";
    private final String dotComWord = "点com";
    private final String siteWord = "网站";

    public VoiceQueryParser() {
    }

    /**
     * Scans installed apps in the map's iteration order. An exact case-insensitive name, or a name
     * whose score equals its length, is returned alone at once. Otherwise every name scoring at
     * least 2 is collected. Results go under the _unload keys when deleteToHide is set, and null
     * means nothing matched.
     */
    private static Map findApps(final Context context, final String current,
            final boolean deleteToHide) {
        Map findPkgs = new HashMap();
        final List targetReturnApps = new ArrayList();

        Map<String, LabeledIcon> installedApkInfos = DeviceInfo.getInstalledApps(context);
        for (String temp : installedApkInfos.keySet()) {
            if (temp.equalsIgnoreCase(current)) {
                // Clearing drops the partial matches gathered earlier, so the single hit is
                // returned alone.
                targetReturnApps.clear();
                targetReturnApps.add(installedApkInfos.get(temp));
                if (deleteToHide) {
                    findPkgs.put("find_success_unload", targetReturnApps);
                } else {
                    findPkgs.put("find_success", targetReturnApps);
                }
                return findPkgs;
            }

            int commonCount = StringSimilarity.countCommonPairs(current, temp);
            // A score equal to the name's length means n−1 of the query's pairs occur in an
            // n-character name, e.g. "微信" scores 2 against the query "微信支付".
            if (temp.length() == commonCount) {
                targetReturnApps.clear();
                targetReturnApps.add(installedApkInfos.get(temp));
                if (deleteToHide) {
                    findPkgs.put("find_success_unload", targetReturnApps);
                } else {
                    findPkgs.put("find_success", targetReturnApps);
                }
                return findPkgs;
            } else if (commonCount >= 2) {

                targetReturnApps.add(installedApkInfos.get(temp));
            }
        }
        if (targetReturnApps.size() > 0) {
            if (deleteToHide) {
                findPkgs.put("find_list_unload", targetReturnApps);
            } else {
                findPkgs.put("find_list", targetReturnApps);
            }
        } else {
            // Callers turn this null into a find_error entry.
            findPkgs = null;
        }

        return findPkgs;
    }

    /**
     * The case variants only differ for Latin letters, so "点COM" matches as well as "点com".
     */
    private static boolean containsAnyCase(String content, final String flag) {
        return content.contains(flag) || content.contains(flag.toLowerCase())
                || content.contains(flag.toUpperCase());
    }

    /**
     * Unlike findApps, only an exact case-insensitive name returns early. Three kinds of names are
     * collected under find_list: those scoring their full length, those scoring 2 or more when the
     * query has at most five characters, and those scoring above 2 otherwise. When nothing is
     * collected, null is returned.
     */
    private static Map findAppsFuzzy(final Context context, final String current) {
        Map findPkgs = new HashMap();
        final List targetReturnApps = new ArrayList();

        Map<String, LabeledIcon> installedApkInfos = DeviceInfo.getInstalledApps(context);
        for (String temp : installedApkInfos.keySet()) {
            if (temp.equalsIgnoreCase(current)) {
                targetReturnApps.clear();
                targetReturnApps.add(installedApkInfos.get(temp));
                findPkgs.put("find_success", targetReturnApps);
                return findPkgs;
            }

            int commonCount = StringSimilarity.countCommonPairs(current, temp);
            if (temp.length() == commonCount) {
                targetReturnApps.add(installedApkInfos.get(temp));
            } else if (current.length() <= 5 && commonCount >= 2) {
                targetReturnApps.add(installedApkInfos.get(temp));
            } else if (commonCount > 2) {
                targetReturnApps.add(installedApkInfos.get(temp));
            }
        }
        if (targetReturnApps.size() > 0) {
            findPkgs.put("find_list", targetReturnApps);
        } else {
            findPkgs = null;
        }

        return findPkgs;
    }

    /**
     * 匹配所输入的语音
     */
    public final Map resolveVoiceCommand(Context context, String command) {

        Map findMap = new HashMap();
        boolean deleteToHide = false;
        String parseCommand = command;
        // CityWeatherTask clears the flag after a "setCity" reply, so only the next command is
        // read as the home city; the flag is set again at once.
        if (!FeatureFlag.enabled) {
            // Setting the flag before the lookup means a failed city match is not retried on later
            // commands.
            FeatureFlag.enabled = true;

            // A trailing 市 is dropped, so "北京市" becomes "北京". Otherwise 区 is removed and 市 becomes
            // a dot, so "苏州市吴中区" becomes "苏州.吴中".
            final int STATUS = parseCommand.indexOf("市");
            if (-1 != STATUS) {
                if (parseCommand.endsWith("市")) {
                    parseCommand = parseCommand.replaceAll("市", "");
                } else {
                    parseCommand = command;
                    parseCommand = parseCommand.replaceAll("区", "").replaceAll("市", ".");
                }
            }
            
            
            ReminderDao dao = new SqliteReminderDao(context);
            String cityCode = dao.findCityNumber(parseCommand);
            // With no city code, the rewritten parseCommand, not command, goes through the
            // ordinary parsing below.
            if (cityCode != null) {
                SystemConfigStore store = new SystemConfigStore();
                store.writeString(context, "cityCode", cityCode);
                findMap.put("find_locationweather", command);
                return findMap;
            }
        }
        
        String aString = parseCommand;
        // Spoken web addresses and site requests are not handled and are reported as find_error.
        if (containsAnyCase(aString, dotCnWord) || containsAnyCase(aString, dotComWord)
                || aString.endsWith(siteWord)) {
            findMap.put("find_error", command);
        } else {
            if (aString.contains(openWord) || aString.contains(uninstallWord)
                    || aString.contains(deleteWord)) {
                // Either removal word makes the matches be reported under the _unload keys.
                if (aString.contains(uninstallWord) || aString.contains(deleteWord)) {
                    deleteToHide = true;
                }

                // 命令中实际出现的动作词
                final String actionWord = aString.contains(openWord) ? openWord
                        : aString.contains(uninstallWord) ? uninstallWord : deleteWord;

                String current = "";
                // With "把" before the action word, the name lies between them: "把微信打开" gives "微信".
                // Otherwise it is everything after the action word.
                if (aString.contains(holdWord) && aString.indexOf(holdWord) < aString.indexOf(actionWord)) {
                    // 获取打开应用的命令
                    current = aString.substring(aString.indexOf(holdWord) + 1,
                            aString.indexOf(actionWord));

                } else {
                    current = aString.substring(aString.indexOf(actionWord) + actionWord.length());
                }

                // An empty name comes from a bare action word such as "打开" or "把打开".
                if (current == null || "".equals(current)) {
                    findMap.put("find_error", command);
                } else {

                    findMap = findApps(context, current, deleteToHide);
                    if (findMap == null) {
                        findMap = new HashMap();
                        findMap.put("find_error", command);
                    }

                }

                return findMap;
            } else {

                int status = aString.indexOf(weatherWord);

                if (-1 != status) {

                    // Removing 的 and 啥 lets "今天的天气" or "明天的天气" pass the prefix checks below.
                    aString = aString.replaceAll("的", "");

                    aString = aString.replaceAll("啥", "");

                    // A command that starts with a day word and 天气 has no place name, so it is
                    // answered with find_locationweather.
                    if (aString.startsWith("今天天气") || aString.startsWith("天气")
                            || aString.startsWith("明天天气") || aString.startsWith("后天天气")) {
                        findMap.put("find_locationweather", command);
                        return findMap;
                    } else {
                        // The place is the text before 天气 minus day words. "明天北京的天气" becomes
                        // "明天北京天气", then "明天北京", then "北京".
                        int end = aString.indexOf("天气");
                        aString = aString.substring(0, end);

                        aString = aString.replaceAll("今天", "");

                        aString = aString.replaceAll("明天", "");

                        aString = aString.replaceAll("后天", "");

                        aString = aString.replaceAll("的", "");

                        // Everything through 省 is dropped, so "江苏省苏州" becomes "苏州"; without 省, the
                        // text goes to TimeParser.stripProvince.
                        if (aString.contains("省")) {
                            aString = aString.substring(aString.indexOf("省") + 1);
                        } else {
                            TimeParser timeParser = new TimeParser();
                            aString = timeParser.stripProvince(aString);
                        }
                        int addressStatus = aString.indexOf("市");
                        if (-1 != addressStatus) {
                            if (aString.endsWith("市")) {
                                aString = aString.replaceAll("市", "");
                            } else {
                                // A 市 in the middle becomes a dot, and one character after it is
                                // kept, so "苏州市吴中" becomes "苏州.吴".
                                String sTemp = aString.replaceAll("市", ".");
                                int dotIndex = sTemp.indexOf(".");
                                aString = sTemp.substring(0, dotIndex + 2);
                            }
                        }

                        Log.d(getClass().toString(), "查询的词语为：" + aString);

                        // The exact lookup comes first; only when it fails are 县 and 区 removed for
                        // the fuzzy lookup.
                        ReminderDao dao = new SqliteReminderDao(context);
                        String cityCode = dao.findCityNumber(aString);
                        if (cityCode == null) {
                            aString = aString.replaceAll("县", "").replaceAll("区", "");
                            cityCode = dao.findCityNumberFuzzy(aString);
                        }
                        if (cityCode == null) {
                            findMap.put("find_error", command);
                        } else {
                            // 查询具体某个县或者区下边的天气，并把查询的命令也传过去
                            findMap.put("find_otherweather", cityCode + "|" + command);
                        }
                        return findMap;
                    }

                } else if (aString.contains(dotWord) || aString.contains(colonAscii)
                        || aString.contains(colonFullwidth)) {
                    // A dot word or a colon suggests a time such as "8点" or "8:30", so the text is
                    // tried as a reminder.
                    TimeParser timeParser = new TimeParser();
                    String result = timeParser.parseReminder(aString, context);
                    // A null result falls through to the fuzzy app search below.
                    if (result != null) {
                        // The result has the form "status|content", and the pipe is escaped
                        // because split takes a regex. A status other than time_right or
                        // time_error returns an empty map.
                        String resultStatus = result.split("\\|")[0];
                        String content = result.split("\\|")[1];
                        if ("time_right".equalsIgnoreCase(resultStatus)) {
                            findMap.put("find_timetable", aString + "|" + content);
                        } else if ("time_error".equalsIgnoreCase(resultStatus)) {
                            findMap.put("find_content", content);
                        }

                        return findMap;
                    }
                }

                // Only ASCII letters, digits and CJK ideographs U+4E00 to U+9FA5 are kept, so
                // "微信！" becomes "微信".
                final String current = aString.replaceAll("(?i)[^a-zA-Z0-9\u4E00-\u9FA5]", "");

                findMap = findAppsFuzzy(context, current);

                if (findMap == null) {
                    findMap = new HashMap();
                    findMap.put("find_error", command);
                }

            }
        }

        return findMap;

    }
}
