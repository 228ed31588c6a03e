/*
 * Startup splash data: image URL, id, text, link, an ad flag, pop-up ads and cached video ads.
 */
package com.veldatia.one.model;

import java.util.List;

/**
 * @Description 启动闪屏
 */
public class Splash {
    public String start_up_url;
    public int id;
    public String text;
    public String link;
    public boolean is_ad;
    public List<PopAdvertisement> pop_ads;
    public List<com.belnofen.common_library.model.video.SplashVideoCache> video_ads;
}
