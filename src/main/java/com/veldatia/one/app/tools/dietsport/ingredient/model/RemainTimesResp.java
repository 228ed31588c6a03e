/*
 * Response shape with a success flag, a message and a data object holding two integer counts.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.model;

public class RemainTimesResp {

    public boolean success;
    public String msg;
    public DataBean data;


    public static class DataBean {

        public int food_photos_detection;
        public int mixture_detection;
    }

}
