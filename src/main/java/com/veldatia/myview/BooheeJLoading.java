/*
 * Progress dialog drawn from a custom layout and style, whose cancelability is set through a
 * constructor flag.
 */
package com.veldatia.myview;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.veldatia.one.R;

public class BooheeJLoading extends ProgressDialog
{
    final static String TAG = BooheeJLoading.class.getName();

    boolean cancelable = true;

    public BooheeJLoading(Context context)
    {
        super(context, R.style.CustomDialogStyle);
    }

    public BooheeJLoading(Context context, boolean cancelable)
    {
        super(context, R.style.CustomDialogStyle);
        this.cancelable = cancelable;
    }

    /**
     * This constructor leaves cancelable at its default of true.
     */
    public BooheeJLoading(Context context, int theme)
    {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.booheej_loading);
        // Runs when the dialog is first created, so it replaces any earlier setCancelable call
        // with the field's value.
        setCancelable(cancelable);
    }
}
