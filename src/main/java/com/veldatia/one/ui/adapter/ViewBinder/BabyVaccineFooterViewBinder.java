/*
 * Supplies a fixed footer row for the baby vaccine list: each holder inflates the footer layout,
 * and nothing is bound because the item type carries no data.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class BabyVaccineFooterViewBinder extends ItemViewBinder<BabyVaccineFooterViewBinder.BabyVaccineFooter, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.view_baby_vaccine_footer, parent, false));
    }

    /**
     * Left empty on purpose, since the footer shows only static layout content.
     */
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull BabyVaccineFooter item) {

    }

    /**
     * Has no fields; it exists only as the item type this binder is declared for.
     */
    public static class BabyVaccineFooter {

    }
}
