/*
 * Builds its sheet from a Goods held in a field. The title fills the header, and the share button
 * sends the goods as a mini-program card with a web page to fall back on, then closes the sheet.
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
import android.widget.TextView;

import com.belnofen.common_library.model.shop.Goods;
import com.veldatia.one.R;
import com.veldatia.one.utils.ShareUtils;

/**
 * Share sheet of a goods that earns the sharer a commission: shares the goods' mini-program card
 * (the same card the goods detail shares for other goods).
 */
public class ShareGoodsDialog extends DialogFragment {

    /**
     * Set only by newInstance and not saved in the arguments, so a dialog rebuilt by the system
     * has null here.
     */
    private Goods goods;

    public static ShareGoodsDialog newInstance(Goods goods) {
        ShareGoodsDialog dialog = new ShareGoodsDialog();
        dialog.goods = goods;
        return dialog;
    }

    public void showFragment(FragmentActivity activity, FragmentManager manager, String tag) {
        // Showing is skipped when the activity is finishing or the goods is missing, since
        // onCreateView could not display it.
        if (activity == null || activity.isFinishing() || goods == null) {
            return;
        }
        show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_goods, container, false);
        // Closes at once when goods is null; the view is still returned but never filled.
        if (goods == null) {
            dismissAllowingStateLoss();
            return view;
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(goods.title);
        view.findViewById(R.id.btn_share).setOnClickListener(v -> {
            // Both paths embed the goods id, so id 42 gives pages/goods?id=42 for the mini
            // program.
            ShareUtils.shareMiniProgram(getActivity(),
                    String.format("https://shop.example/webapp/goods/%1$d", goods.id),
                    "YOUR_MINI_PROGRAM_ID",
                    String.format("pages/goods?id=%1$d", goods.id),
                    goods.title, "来自示例商店", goods.thumb_photo_url, goods.big_photo_url);
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
