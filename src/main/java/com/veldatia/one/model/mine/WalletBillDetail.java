/*
 * One page of wallet deals: page and total_pages place it in the paging, and each deal carries an
 * action, amount, date and text.
 */
package com.veldatia.one.model.mine;

import java.util.List;

public class WalletBillDetail {

    public int page;
    public int total_pages;

    public List<DealsBean> deals;

    public static class DealsBean {

        public int action;
        public String amount;
        public String date;
        public String title;
        public String description;
    }
}
