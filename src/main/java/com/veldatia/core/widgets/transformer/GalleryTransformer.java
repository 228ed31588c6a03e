/*
 * Shrinks ViewPager pages as they move away from the centre, scaling both axes by one factor and
 * never below 0.95 of full size.
 */
package com.veldatia.core.widgets.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class GalleryTransformer implements ViewPager.PageTransformer {
    private static final float MAX_SCALE = 0.95f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setScaleX(MAX_SCALE);
            page.setScaleY(MAX_SCALE);
        } else {
            // At position 0.02 this gives 0.98; from 0.05 outward the floor of 0.95 wins.
            float scaleFactor = Math.max(MAX_SCALE, 1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
    }
}
