// Stand-in for PhotoView 2 (com.github.chrisbanes.photoview), not on Maven Central: told where on the photo a tap landed (0..1 of its width and height).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
