/*
 * Supplies the footer row at the end of the baby vaccine list: an empty marker type selects this
 * binder, which inflates a fixed layout and binds no data, so the footer always looks the same.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 宝宝疫苗列表底部
 */
public class BabyVaccineFooterViewBinder extends ItemViewBinder<BabyVaccineFooterViewBinder.BabyVaccineFooter, SimpleRcvViewHolder> {

    /**
     * Has no fields; placing an instance of it in the list's items is what makes the footer row
     * appear.
     */
    public static class BabyVaccineFooter {}

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.view_baby_vaccine_footer, parent, false));
    }

    /**
     * Left empty because nothing in the footer layout depends on the item.
     */
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull BabyVaccineFooter item) {

    }
}
