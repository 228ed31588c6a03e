package com.veldatia.one.model.home;

public class RecommendProduct {

}
