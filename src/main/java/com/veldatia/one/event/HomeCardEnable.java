/*
 * Wraps a HomeCardItemV2.Data list in a public field, storing the constructor's argument as is.
 */
package com.veldatia.one.event;

import com.veldatia.one.model.home.HomeCardItemV2;

import java.util.List;

public class HomeCardEnable {

    public List<HomeCardItemV2.Data> mData;

    public HomeCardEnable(List<HomeCardItemV2.Data> data) {
        this.mData = data;
    }
}
