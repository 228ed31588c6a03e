/*
 * Caches home page cards as JSON strings under the preferences name homeCardPreference. Instance
 * methods, reached through a lazily created singleton, use a static SPUtil built in the private
 * constructor: they serialize the recommend and health tools cards with FastJsonUtils and store a
 * version string. Static helpers open the file named spName through AppBuild's application
 * instead, and they work without the singleton.
 */
package com.veldatia.one.datalayer.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldatia.core.app.AppBuild;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.MyApplication;
import com.veldatia.one.model.home.HomeHealthList;
import com.veldatia.one.model.home.RecommendProduct;
import com.veldatia.one.utils.SPUtil;

/**
 * Convenience class for accessing the home page cards
 */
public class HomeCardPreference {
    private static final String spName = "homeCardPreference";
    private static final String RECOMMEND_CARD = "recommend_card";
    private static final String HEALTH_TOOLS_CARD = "health_tools_card";
    private static final String VERSION = "version";
    /**
     * Static but assigned only by the constructor, so it is null until getInstance is first
     * called.
     */
    private static SPUtil spUtil;

    private HomeCardPreference() {
        spUtil = new SPUtil(MyApplication.getContext(), spName);
    }

    public static HomeCardPreference getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        /**
         * The holder class defers construction to the first getInstance call, and class
         * initialization keeps it to one instance.
         */
        private static final HomeCardPreference INSTANCE = new HomeCardPreference();

    }

    public static SharedPreferences getSharedPreferences() {
        return AppBuild.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * Method to remove a card cache
     *
     * @param key The card identification
     */
    public static void remove(final String key) {
        final SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(key).apply();
    }

    /**
     * Delete all card caches
     */
    public static void clearAll() {
        // Only the three known keys are removed, in one batch that is applied asynchronously.
        final SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(RECOMMEND_CARD);
        editor.remove(HEALTH_TOOLS_CARD);
        editor.remove(VERSION);
        editor.apply();
    }

    public void setRecommendCard(RecommendProduct data) {
        // A null JSON result is stored as an empty string.
        spUtil.putString(RECOMMEND_CARD, FastJsonUtils.toJson(data) == null ? "" :
                FastJsonUtils.toJson(data));
    }

    public RecommendProduct getRecommendCard() {
        // An absent key hands an empty string to fromJson.
        return FastJsonUtils.fromJson(spUtil.getString(RECOMMEND_CARD, ""), RecommendProduct.class);
    }

    public void setHealthToolsCard(HomeHealthList data) {
        spUtil.putString(HEALTH_TOOLS_CARD, FastJsonUtils.toJson(data) == null ? "" :
                FastJsonUtils.toJson(data));
    }

    public HomeHealthList getHealthToolsCard() {
        return FastJsonUtils.fromJson(spUtil.getString(HEALTH_TOOLS_CARD, ""), HomeHealthList
                .class);
    }

    public void setVersion(String version) {
        spUtil.putString(VERSION, version);
    }

    public String getVersion() {
        return spUtil.getString(VERSION, "");
    }
}
