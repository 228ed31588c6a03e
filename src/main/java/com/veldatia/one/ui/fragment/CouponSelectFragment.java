/*
 * Shows a single-choice list of coupons copied in newInstance into the fragment's own list. Each
 * row is the coupon title followed by its amount with two decimals, except the id -1 entry, which
 * shows its title alone. Tapping a row reports that coupon to the listener set by
 * setOnSelectListener, then closes the dialog.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belnofen.common_library.model.shop.Coupon;
import com.veldatia.one.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of an order's coupons; the entry with id -1 means "no coupon". The
 * checked coupon of the list is shown checked.
 */
public class CouponSelectFragment extends DialogFragment {

    public interface OnSelectListener {
        /** isNone: the "no coupon" entry (id -1) was picked. */
        void onSelect(Coupon coupon, boolean isNone);
    }

    /**
     * Filled only in newInstance; a null argument leaves it empty and the list shows no rows.
     */
    private final List<Coupon> coupons = new ArrayList<>();
    private OnSelectListener listener;

    public static CouponSelectFragment newInstance(List<Coupon> coupons) {
        CouponSelectFragment fragment = new CouponSelectFragment();
        if (coupons != null) {
            fragment.coupons.addAll(coupons);
        }
        return fragment;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * A null or finishing activity makes this call do nothing.
     */
    public void show(FragmentActivity activity, FragmentManager manager, String tag) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_coupon_select, container, false);
        List<String> titles = new ArrayList<>();
        for (Coupon coupon : coupons) {
            // For example, title X with amount 5 reads as X, two spaces, then -¥ 5.00.
            titles.add(coupon.id == -1 ? coupon.title
                    : String.format("%s  -¥ %.2f", coupon.title, coupon.amount));
        }
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(),
                android.R.layout.simple_list_item_single_choice, titles));
        for (int i = 0; i < coupons.size(); i++) {
            // Checks each row whose coupon has isChecked set, by the same index as the list.
            if (coupons.get(i).isChecked) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            Coupon coupon = coupons.get(position);
            // With no listener the tap still closes the dialog, but nothing is reported.
            if (listener != null) {
                listener.onSelect(coupon, coupon.id == -1);
            }
            dismissAllowingStateLoss();
        });
        return list;
    }
}
