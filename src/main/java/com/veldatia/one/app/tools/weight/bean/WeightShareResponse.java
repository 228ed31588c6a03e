package com.veldatia.one.app.tools.weight.bean;

/**
 * Answer of the weight-loss share request: how the user ranks and the share card to show.
 */
public class WeightShareResponse {

    public boolean success;
    public Data data;

    public static class Data {
        /** Percentage of users this user's loss beats. */
        public String rank;
        public SharePage share_page;
    }

    public static class SharePage {
        /** The card background's id, reported with the share. */
        public int id;
        public String img_url;
        /** HTML. */
        public String quote;
        public int duration_count;
        /** In kg, as text. */
        public String weight_loss;
    }
}
