package com.veldatia.model;

/**
 * A sport of the sport library; mets is the energy it burns per kilogram and hour.
 */
public class Sport {

    public int id;
    public String name;
    public int group_id;
    public float mets;
    public String inice_photo_url;
    public int score;
    public int status;

    public Sport(int id, String name, int group_id, float mets, String inice_photo_url, int score) {
        this.id = id;
        this.name = name;
        this.group_id = group_id;
        this.mets = mets;
        this.inice_photo_url = inice_photo_url;
        this.score = score;
    }

    /**
     * Kilocalories of minutes of this sport at the body weight (kg).
     */
    public int calcCalory(float weight, int minutes) {
        return Math.round(mets * weight * minutes / 60f);
    }

    /**
     * Kilocalories of one hour at the body weight (kg).
     */
    public int calcCalory(float weight) {
        return calcCalory(weight, 60);
    }
}
