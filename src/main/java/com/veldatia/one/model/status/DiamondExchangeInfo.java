/*
 * Plain data holder for a diamond exchange screen: phone top-up details, the available SKU
 * options, a diamond discount block and notes, all in public fields with no logic.
 */
package com.veldatia.one.model.status;

import java.util.ArrayList;

public class DiamondExchangeInfo {

    public int current_sku;
    public String province;
    public String operator;
    public String cellphone;
    public String amount;
    public ArrayList<SkuItem> skus;
    public DiamondInfo diamond;
    public String notes;

    /**
     * A non-static inner class, so creating it directly needs an enclosing DiamondExchangeInfo
     * instance.
     */
    public class DiamondInfo {
        public int count;
        public boolean can_use;
        public String title;
        public boolean use;
        public String cause;
        public String deduction;
    }

    public class SkuItem {
        public int id;
        public String amount;
        public String name;
    }

}
