/*
 * A final member model read through public fields. isVip is a boxed Boolean, so it can be null,
 * and unboxing a null into a boolean throws. height_predict nests a HeightPredictData.
 */
package com.belnofen.common_library.model.family;

/**
 * 家庭成员。role_type：0 用户本人，1 宝宝，2 家长；家长带自己的 user_key 和 token。
 */
public final class FamilyRoleBean {
    public int               id;
    public int               role_type;
    public String            type;
    public String            name;
    public String            sex;
    public String            avatar_url;
    public Boolean           isVip;
    public int               age;
    public String            height;
    public String            birthday;
    public String            user_key;
    public String            token;
    public HeightPredictData height_predict;
}
