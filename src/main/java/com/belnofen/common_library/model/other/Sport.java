package com.belnofen.common_library.model.other;

/**
 * 运动项目
 */
public class Sport {
    public int    id;
    public String name;
    public String big_photo_url;
    public String mets;

    /**
     * Kilocalories of one hour of this sport at the given body weight (kg): mets × weight.
     */
    public int calcCalory(float weight) {
        float m;
        try {
            m = Float.parseFloat(mets);
        } catch (NumberFormatException | NullPointerException e) {
            m = 0;
        }
        return Math.round(m * weight);
    }
}
