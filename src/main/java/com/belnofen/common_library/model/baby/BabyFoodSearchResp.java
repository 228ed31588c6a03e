/*
 * A reply wrapping a list of BabyFoodItemRsp under data.
 */
package com.belnofen.common_library.model.baby;

public class BabyFoodSearchResp {
    public java.util.List<BabyFoodItemRsp> data;
}
