/*
 * Holds one splash video's schedule, skip and link settings, plus its downloaded local file path
 * and shown flag, persisted through LitePal.
 */
package com.belnofen.common_library.model.video;

import org.litepal.crud.LitePalSupport;

public class SplashVideoCache extends LitePalSupport {

    public int id;
    public String video_id;
    public String start_time;
    public String end_time;
    public int skip_duration;
    public String button_text;
    public String jump_url;
    public int video_duration;
    public String video_url;

    public String video_local_path;
    public boolean is_shown;

}
