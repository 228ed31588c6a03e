/*
 * Sport training summary: count, duration and calories, all as ints.
 */
package com.veldatia.one.model;

public class HomeSportTrain {

    /**
     * num : 1
     * duration : 20
     * calorie : 140
     */

    public int num;
    public int duration;
    public int calorie;
}
