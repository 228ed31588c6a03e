package com.veldatia.one.app.tools.dietsport.ingredient.model;

/**
 * Answer of /api/v1/ai_camera_configs: the ad (or lottery) slot shown on a camera or result page.
 */
public class CameraAdvResp {

    public boolean success;
    public String msg;
    public DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public static class DataBean {
        public AiCameraConfig ai_camera_config;
    }

    public static class AiCameraConfig {
        public String icon_url;
        public String link;
        public int remain_times;
        public boolean visible;

        public boolean isVisible() {
            return visible;
        }
    }
}
