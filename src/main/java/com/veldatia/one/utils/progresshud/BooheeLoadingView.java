/*
 * Supplies the loading view for ProgressHudDialog by inflating fragment_loading and, on newer
 * platforms, swapping the progress bar's indeterminate drawable.
 */
package com.veldatia.one.utils.progresshud;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.veldatia.one.R;

public class BooheeLoadingView implements ILoadingViewProvider {
    @Override
    public View provideView(Context context, ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout parameters and the returned
        // view is attached by the dialog.
        View view=LayoutInflater.from(context).inflate(R.layout.fragment_loading,container,false);
        ProgressBar mPbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
        // SDK_INT above 22 means API level 23 or higher; older versions keep the layout's own
        // drawable.
        if (Build.VERSION.SDK_INT > 22) {
            //6.0及以上替换加载动画
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.frame_loading_22);
            mPbLoading.setIndeterminateDrawable(drawable);
        }
        return view;
    }
}
