/*
 * Carries a list of HomeCardItemV2.Data, keeping the exact list reference it is given in a public
 * field.
 */
package com.veldatia.one.event;

import com.veldatia.one.model.home.HomeCardItemV2;

import java.util.List;

public class HomeCardEdit {

    public List<HomeCardItemV2.Data> mData;

    public HomeCardEdit(List<HomeCardItemV2.Data> mData) {
        this.mData = mData;
    }
}
