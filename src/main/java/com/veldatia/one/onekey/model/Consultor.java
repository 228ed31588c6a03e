package com.veldatia.one.onekey.model;

/**
 * The user's consultor as the consultors API answers.
 */
public class Consultor {
    public String name;
    public String photo;
    public String consultor_info;
}
