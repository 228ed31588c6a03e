package com.veldatia.one.model.modeldao;

public class UserDao {

}
