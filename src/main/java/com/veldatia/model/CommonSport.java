package com.veldatia.model;

/**
 * A sport used lately; mets is the energy it burns per kilogram and hour.
 */
public class CommonSport {

    public int id;
    public String name;
    public int group_id;
    public int sport_id;
    public float mets;
    public int score;
    public String photo_url;
    public int status;
    public String updated_at;

    public CommonSport(String name, int group_id, int sport_id, float mets, int score,
                       String photo_url, int status, String updated_at) {
        this.name = name;
        this.group_id = group_id;
        this.sport_id = sport_id;
        this.mets = mets;
        this.score = score;
        this.photo_url = photo_url;
        this.status = status;
        this.updated_at = updated_at;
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
