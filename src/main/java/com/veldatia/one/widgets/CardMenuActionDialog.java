/*
 * A bottom-sheet menu built from the dialog_status_card_menu layout, with two action rows and a
 * cancel row. setData binds exactly two items, and tapping any row dismisses the sheet before
 * running that item's listener.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.R;

import java.util.ArrayList;
import java.util.List;

public class CardMenuActionDialog extends BottomSheetDialog {

    /**
     * setData replaces this reference with the caller's list instead of copying it.
     */
    List<Item> itemList = new ArrayList<>();

    public CardMenuActionDialog(@NonNull Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_status_card_menu, null));
    }

    public CardMenuActionDialog(@NonNull Context context, int theme) {
        super(context, theme);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_status_card_menu, null));
    }

    protected CardMenuActionDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_status_card_menu, null));
    }

    public void setData(List<Item> list) {
        itemList = list;
        // A null or empty list, or any size other than two, returns before binding, so the rows
        // keep whatever the layout defines.
        if (DataUtils.isEmpty(itemList) || itemList.size() != 2) {
            return;
        }


        TextView tv1 = (TextView) findViewById(R.id.tv_1);
        TextView tv2 = (TextView) findViewById(R.id.tv_2);
        // The cancel view's id comes from the core library's R, unlike the two row ids.
        findViewById(com.veldatia.core.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv1.setText(itemList.get(0).text);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, so the item's listener runs after the sheet has
                // started closing.
                dismiss();
                // The listener is read from itemList at tap time, not captured when setData ran,
                // and a null listener only dismisses.
                View.OnClickListener onClickListener = itemList.get(0).listener;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
        tv2.setText(itemList.get(1).text);
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                View.OnClickListener onClickListener = itemList.get(1).listener;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
    }


    /**
     * One row entry: its text is shown on tv_1 or tv_2 and its listener runs on tap.
     */
    public static class Item {
        public String text;
        public String textColor;
        public View.OnClickListener listener;
    }
}
