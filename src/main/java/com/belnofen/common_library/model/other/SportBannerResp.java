package com.belnofen.common_library.model.other;

public class SportBannerResp {

}
