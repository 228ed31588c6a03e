package com.veldatia.one.model.home;

public class RecommendCard {

}
