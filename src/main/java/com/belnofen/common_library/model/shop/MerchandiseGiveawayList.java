/*
 * Groups one prompt with its list of MerchandiseGiveawayData choices in a single reply.
 */
package com.belnofen.common_library.model.shop;

import java.util.List;

/**
 * 满额赠品：提示语和可选赠品
 */
public class MerchandiseGiveawayList {
    public String                        title;
    public List<MerchandiseGiveawayData> benefits;
}
