/*
 * One page of daily diet records, with the current page and the total page count for paging.
 */
package com.veldatia.one.model.mine;

import java.util.List;

public class DietHistory {

    public List<DietRecord> data;
    public int page;
    public int total_pages;

}
