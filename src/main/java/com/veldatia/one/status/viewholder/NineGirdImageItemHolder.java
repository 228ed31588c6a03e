/*
 * Wraps a NineGridLayout for a timeline item. Either createView variant inflates the grid and
 * stores it, and bind then fills it with photos and opens the gallery at the tapped position.
 */
package com.veldatia.one.status.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.veldatia.one.R;
import com.belnofen.common_library.model.tools.Photo;
import com.veldatia.one.app.discover.ui.activity.NineGridGalleryActivity;
import com.veldatia.one.widgets.NineGridLayout;

import java.util.List;

public class NineGirdImageItemHolder extends ItemHolder<List<Photo>> {

    public NineGridLayout nineGridLayout;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parentView) {
        // Inflated without attaching to the parent, so the caller must add the returned view
        // itself.
        nineGridLayout = (NineGridLayout) inflater
                .inflate(R.layout.layout_timeline_ninegrid, parentView, false);
        return nineGridLayout;
    }

    @Override
    public View createView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.layout_timeline_ninegrid);
        nineGridLayout = (NineGridLayout) viewStub.inflate();
        return nineGridLayout;
    }

    /**
     * Requires a prior createView call, since nineGridLayout stays null until then.
     */
    @Override
    public void bind(final List<Photo> data) {
        nineGridLayout.setImagesData(data);
        nineGridLayout.setOnItemClickListener(new NineGridLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener captures this bind's photo list, so each rebind replaces it with
                // the new list.
                NineGridGalleryActivity
                        .comeOn(nineGridLayout.getContext(), data, position);

            }
        });
    }
}
