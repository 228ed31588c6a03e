/*
 * Keeps short search-keyword histories in OnePreference, one string per type code plus a separate
 * discover-page history, each stored as entries joined by a separator. saveSearchHistory reads the
 * stored string through getSearchHistoryData, splits it into a mutable list, caps its length and
 * writes it back through setSearchHistoryData. Both dispatch on the same seven type constants to
 * matching preference getters and setters. The discover history uses its own separator and its own
 * join helper, and it moves a repeated keyword to the end instead of ignoring it.
 */
package com.veldatia.one.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belnofen.common_library.common.OnePreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索历史管理
 */

public class SearchHistoryUtils {

    /**
     * 搜索历史
     */
    public static final int SEARCH_HISTORY_FOOD = 0;
    public static final int SEARCH_HISTORY_DYNAMIC = 1;
    public static final int SEARCH_HISTORY_ARTICLE = 2;
    public static final int SEARCH_HISTORY_TOPIC = 3;
    public static final int SEARCH_HISTORY_USER = 4;
    public static final int SEARCH_HISTORY_COMMODITY = 5;
    public static final int SEARCH_HISTORY_MILK_POWDER = 6;

    /**
     * Separator for the seven type-coded histories; a keyword that itself contains "##" will read
     * back as two entries after the next split.
     */
    public static final String SEPARATOR = "##";
    /**
     * 发现页搜索历史使用的分隔符
     */
    public static final String SEPARATOR_NEW = "#--#";

    /**
     * 获取搜索历史的记录
     */
    public static String getSearchHistoryData(Context context, int type) {
        // An unknown type code matches no branch, so it reads as an empty history.
        String history = "";
        if (type == SEARCH_HISTORY_FOOD) {
            history = OnePreference.getInstance(context).getSearchHistory();
        } else if (type == SEARCH_HISTORY_DYNAMIC) {
            history = OnePreference.getInstance(context).getDynamicSearchHistory();
        } else if (type == SEARCH_HISTORY_ARTICLE) {
            history = OnePreference.getInstance(context).getArticleSearchHistory();
        } else if (type == SEARCH_HISTORY_TOPIC) {
            history = OnePreference.getInstance(context).getTopicSearchHistory();
        } else if (type == SEARCH_HISTORY_USER) {
            history = OnePreference.getInstance(context).getUserSearchHistory();
        } else if (type == SEARCH_HISTORY_COMMODITY) {
            history = OnePreference.getInstance(context).getCommoditySearchHistory();
        } else if (type == SEARCH_HISTORY_MILK_POWDER) {
            history = OnePreference.getInstance(context).getMilkPowderSearchHistory();
        }
        return history;
    }

    /**
     * 存储搜索历史（食物搜索保留7条，其他类型保留4条）
     */
    public static void saveSearchHistory(Context context, int type, String key) {
        // Only null or empty keys are rejected here; a whitespace-only key is stored, unlike in
        // saveDiscoverSearchHistoryData.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String historyData = getSearchHistoryData(context, type);
        // First entry: the stored string is the key followed by one trailing separator, for
        // example "rice##".
        if (TextUtils.isEmpty(historyData)) {
            setSearchHistoryData(context, type, key + SEPARATOR);
        } else {
            // String.split drops trailing empty strings, so "rice##egg##" yields ["rice", "egg"]
            // and not a third empty entry.
            String[] array = historyData.split(SEPARATOR);
            List<String> list = arrayToList(array);

            // A key already present leaves the history untouched and keeps its old position.
            if (list.contains(key)) {
                return;
            }
            // Food keeps up to 7 entries and every other type up to 4. With 7 food entries stored,
            // a new key drops index 0, the oldest, and is appended, so the size stays 7.
            if (type == SEARCH_HISTORY_FOOD) {
                if (list.size() >= 7) {
                    // The int argument selects List.remove(int), which removes by position and not
                    // by value.
                    list.remove(0);
                    list.add(key);
                    String historyDataNew = listToString(list);
                    setSearchHistoryData(context, type, historyDataNew);
                } else {
                    // Below the cap the key is appended to the raw stored string with its own
                    // trailing separator, without rebuilding the list.
                    setSearchHistoryData(context, type, historyData + key + SEPARATOR);
                }
            } else {
                if (list.size() >= 4) {
                    list.remove(0);
                    list.add(key);
                    String historyDataNew = listToString(list);
                    setSearchHistoryData(context, type, historyDataNew);
                } else {
                    setSearchHistoryData(context, type, historyData + key + SEPARATOR);
                }
            }
        }
    }

    /**
     * Mirrors getSearchHistoryData; for an unknown type code nothing is written.
     */
    private static void setSearchHistoryData(Context context, int type, String historyData) {
        if (type == SEARCH_HISTORY_FOOD) {
            OnePreference.getInstance(context).setSearchHistory(historyData);
        } else if (type == SEARCH_HISTORY_DYNAMIC) {
            OnePreference.getInstance(context).setDynamicSearchHistory(historyData);
        } else if (type == SEARCH_HISTORY_ARTICLE) {
            OnePreference.getInstance(context).setArticleSearchHistory(historyData);
        } else if (type == SEARCH_HISTORY_TOPIC) {
            OnePreference.getInstance(context).setTopicSearchHistory(historyData);
        } else if (type == SEARCH_HISTORY_USER) {
            OnePreference.getInstance(context).setUserSearchHistory(historyData);
        } else if (type == SEARCH_HISTORY_COMMODITY) {
            OnePreference.getInstance(context).setCommoditySearchHistory(historyData);
        } else if (type == SEARCH_HISTORY_MILK_POWDER) {
            OnePreference.getInstance(context).setMilkPowderSearchHistory(historyData);
        }
    }

    /**
     * Joins entries with SEPARATOR and then removes the final one, so ["rice", "egg"] becomes
     * "rice#" "#egg" joined as "rice##egg" with no trailing separator; an empty or null list gives
     * "".
     */
    private static String listToString(List<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        if (list == null || list.size() == 0) {
            return stringBuilder.toString();
        }
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(list.get(i));
            stringBuilder.append(SEPARATOR);
        }
        // lastIndexOf finds the separator appended after the last entry, and deleting from there
        // to the end removes only that one.
        stringBuilder = stringBuilder.delete(stringBuilder.lastIndexOf(SEPARATOR), stringBuilder.length());
        return stringBuilder.toString();
    }

    /**
     * Returns a fresh ArrayList and not a fixed-size view of the array, because both save methods
     * remove and add entries on the result.
     */
    private static List<String> arrayToList(String[] array) {
        List<String> list = new ArrayList<>();
        if (array == null || array.length == 0) {
            return list;
        }
        Collections.addAll(list, array);
        return list;
    }

    /**
     * 获取发现页搜索历史记录
     */
    public static String getDiscoverSearchHistoryData(Context context) {
        return OnePreference.getInstance(context).getDiscoverSearchHistory();
    }

    /**
     * 存储发现页搜索历史记录
     */
    public static void saveDiscoverSearchHistoryData(Context context, String key) {
        // Rejects null or empty keys before trim is called, so trim never runs on null.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A key made only of whitespace is also ignored.
        if (TextUtils.isEmpty(key.trim())) {
            return;
        }
        String historyData = getDiscoverSearchHistoryData(context);
        if (TextUtils.isEmpty(historyData)) {
            // First discover entry, stored with a trailing SEPARATOR_NEW, the same format
            // listToString2 produces.
            OnePreference.getInstance(context).setDiscoverSearchHistory(key + SEPARATOR_NEW);
        } else {
            String[] array = historyData.split(SEPARATOR_NEW);
            List<String> list = arrayToList(array);
            String historyDataNew;
            // A repeated key is moved to the end as the newest entry; key is a String, so
            // remove(Object) deletes its first occurrence and the size stays the same.
            if (list.contains(key)) {
                list.remove(key);
                list.add(key);
                historyDataNew = listToString2(list);
            } else if (list.size() >= 4) {
                list.remove(0);
                list.add(key);
                historyDataNew = listToString2(list);
            } else {
                // Below the cap the key is appended to the stored string with its trailing
                // separator.
                historyDataNew = historyData + key + SEPARATOR_NEW;
            }
            OnePreference.getInstance(context).setDiscoverSearchHistory(historyDataNew);
        }

    }

    /**
     * Unlike listToString, keeps the separator after the last entry, so the rebuilt string has the
     * same shape as the appended form used at the initial save and below the cap.
     */
    private static String listToString2(List<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        if (list == null || list.size() == 0) {
            return stringBuilder.toString();
        }
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(list.get(i));
            stringBuilder.append(SEPARATOR_NEW);
        }
        return stringBuilder.toString();
    }


}
