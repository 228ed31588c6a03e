/*
 * Supplies the HUD's loading view by inflating the loading layout without attaching it to the
 * parent, and may swap the progress bar's indeterminate drawable.
 */
package com.veldatia.core.util.progresshud;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.veldatia.core.R;

public class BooheeLoadingView implements ILoadingViewProvider {

    @Override
    public View provideView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_loading, parent, false);
        ProgressBar progressBar = view.findViewById(R.id.pb_loading);
        // The check is strictly greater than LOLLIPOP_MR1 (API 22), so API 22 and below keep the
        // layout's own drawable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context, R.drawable.frame_loading_22));
        }
        return view;
    }
}
