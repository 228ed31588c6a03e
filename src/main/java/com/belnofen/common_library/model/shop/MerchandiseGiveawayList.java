package com.belnofen.common_library.model.shop;

public class MerchandiseGiveawayList {

}
