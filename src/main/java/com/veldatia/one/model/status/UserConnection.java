package com.veldatia.one.model.status;

public class UserConnection {
    public int id;
}
