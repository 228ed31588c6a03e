package com.veldatia.one.model;

public class PayTn {

}
