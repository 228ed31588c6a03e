package com.veldatia.one.utils;

/**
 * App-wide names. FILE_PATH is the folder under the app's files dir where FileUtils.saveStrToAPP
 * keeps the app's cached data files (e.g. regions.json).
 */
public class App {

    public static final String FILE_PATH = "data";
}
