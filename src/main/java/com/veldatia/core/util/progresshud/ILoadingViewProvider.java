package com.veldatia.core.util.progresshud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the content view for ProgressHudDialog, which calls it from onCreateView each time the
 * view is created.
 */
public interface ILoadingViewProvider {

    /**
     * provide a loading view.
     * <p>
     * Do not attach the view to parent.
     *
     * @param activity context used to inflate the view
     * @param parent   parent view
     * @return loading view
     */
    View provideView(Context activity, ViewGroup parent);
}
