/*
 * Strategy for building the view a loading dialog shows inside the given container.
 */
package com.veldatia.one.utils.progresshud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ILoadingViewProvider {
    View provideView(Context context, ViewGroup container);
}
