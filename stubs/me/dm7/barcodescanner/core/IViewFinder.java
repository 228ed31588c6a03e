// Stand-in for barcodescanner core (me.dm7.barcodescanner.core), not on Maven Central: the frame a scanner looks through.
package me.dm7.barcodescanner.core;

import android.graphics.Rect;

public interface IViewFinder {
    void setupViewFinder();

    Rect getFramingRect();

    int getWidth();

    int getHeight();
}
