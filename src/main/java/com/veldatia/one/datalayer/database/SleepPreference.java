package com.veldatia.one.datalayer.database;

import com.veldatia.one.MyApplication;
import com.veldatia.one.utils.SPUtil;

/**
 * Sleep screens' settings: the sleep-aid music countdown, the last music played and downloaded,
 * the last tab and the one-time guides.
 */
public class SleepPreference {

    private static final String SP_NAME = "sleepPreference";
    private static final String SLEEP_MUSIC_COUNTDOWN_TIME = "sleep_music_countdown_time";
    private static final String SLEEP_RECORD_LATE_MUSIC = "sleep_record_late_music";
    private static final String DOWNLOAD_COMPLETE_MUSIC = "download_complete_music";
    private static final String LATE_SELECT_TAB_INDEX = "late_select_tab_index";
    private static final String FIRST_HELP_SLEEP_TAB = "first_help_sleep_tab";
    private static final String FIRST_SLEEP_BEGIN = "first_sleep_begin";
    private static final String FIRST_SLEEP_FINISH = "first_sleep_finish";

    /**
     * The countdown starts at 20 minutes; the music screen cycles it 1200 → 2400 → 3600 seconds.
     */
    private static final long DEFAULT_COUNTDOWN_TIME = 1200;

    private final SPUtil spUtil;

    private SleepPreference() {
        spUtil = new SPUtil(MyApplication.getContext(), SP_NAME);
    }

    public static SleepPreference getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final SleepPreference INSTANCE = new SleepPreference();
    }

    /**
     * Countdown of the sleep-aid music, in seconds.
     */
    public long getSleepMusicCountdownTime() {
        return spUtil.getLong(SLEEP_MUSIC_COUNTDOWN_TIME, DEFAULT_COUNTDOWN_TIME);
    }

    public void setSleepMusicCountdownTime(long seconds) {
        spUtil.putLong(SLEEP_MUSIC_COUNTDOWN_TIME, seconds);
    }

    /**
     * JSON of the music played last, "" when none.
     */
    public String getSleepRecordLateMusic() {
        return spUtil.getString(SLEEP_RECORD_LATE_MUSIC, "");
    }

    public void setSleepRecordLateMusic(String musicJson) {
        spUtil.putString(SLEEP_RECORD_LATE_MUSIC, musicJson);
    }

    /**
     * JSON of the downloaded music, "" when none.
     */
    public String getDownloadCompleteMusic() {
        return spUtil.getString(DOWNLOAD_COMPLETE_MUSIC, "");
    }

    public void setDownloadCompleteMusic(String musicJson) {
        spUtil.putString(DOWNLOAD_COMPLETE_MUSIC, musicJson);
    }

    public int getLateSelectTabIndex() {
        return spUtil.getInt(LATE_SELECT_TAB_INDEX, 0);
    }

    public void setLateSelectTabIndex(int index) {
        spUtil.putInt(LATE_SELECT_TAB_INDEX, index);
    }

    /**
     * True until setFirstHelpSleepTab marks the sleep-aid tab as seen.
     */
    public boolean getFirstHelpSleepTab() {
        return spUtil.getBoolean(FIRST_HELP_SLEEP_TAB, true);
    }

    public void setFirstHelpSleepTab() {
        spUtil.putBoolean(FIRST_HELP_SLEEP_TAB, false);
    }

    /**
     * True until setFirstSleepBegin marks the guide at the start of sleep as shown.
     */
    public boolean getFirstSleepBegin() {
        return spUtil.getBoolean(FIRST_SLEEP_BEGIN, true);
    }

    public void setFirstSleepBegin() {
        spUtil.putBoolean(FIRST_SLEEP_BEGIN, false);
    }

    /**
     * True until setFirstSleepFinish marks the guide at the end of sleep as shown.
     */
    public boolean getFirstSleepFinish() {
        return spUtil.getBoolean(FIRST_SLEEP_FINISH, true);
    }

    public void setFirstSleepFinish() {
        spUtil.putBoolean(FIRST_SLEEP_FINISH, false);
    }
}
