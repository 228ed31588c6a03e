package com.belnofen.common_library.model.family;

public class FamilyRoleBean {
    public String role_type;
    public String name;
    public int id;
    public int sex;
    public String avatar_url;
    public String type;
    public boolean isVip;
    public int age;
    public int height;
}
