package com.belnofen.common_library.model.shop;

/**
 * Reply of a write request. Callers only check that the call succeeded and read none of its fields.
 */
public class ShopPopAdsRsp {
}
