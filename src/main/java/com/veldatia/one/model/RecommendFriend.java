/*
 * A suggested user, with nickname, avatar, BMI, address, description and whether they are already
 * followed.
 */
package com.veldatia.one.model;

public class RecommendFriend {

    public int id;
    public String nickname;
    public String avatar_url;
    public float bmi;
    public String address;
    public String description;
    public boolean following;

}
