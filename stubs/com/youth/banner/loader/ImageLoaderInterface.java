// Stand-in for Banner 1.x (com.youth.banner), not on Maven Central: makes a page's view and fills it with one item.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
