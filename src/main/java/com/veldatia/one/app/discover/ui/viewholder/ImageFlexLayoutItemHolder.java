/*
 * Shows a post's images in a flexible grid and opens a gallery at the tapped image.
 */
package com.veldatia.one.app.discover.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.veldatia.one.R;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.activity.NineGridGalleryActivity;
import com.veldatia.one.widgets.ImageFlexLayout;

public class ImageFlexLayoutItemHolder extends ItemHolder<PostViewModel> {

    public ImageFlexLayoutItemHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.layout_image_flex_layout);
    }

    public ImageFlexLayoutItemHolder(ViewStub viewStub) {
        super(viewStub, R.layout.layout_image_flex_layout);
    }

    /**
     * The inflated root must itself be an ImageFlexLayout, since itemView is cast to it. Each bind
     * sets both the current post's image list and a new click listener on a reused holder.
     */
    @Override
    public void bind(ItemHolder data, PostViewModel item) {
        ((ImageFlexLayout) itemView).setData(item.nineImgUrls);
        ((ImageFlexLayout) itemView).setOnItemClickListener(new ImageFlexLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The whole list is passed along with the tapped index, so the gallery can page
                // through every image starting from the one tapped.
                NineGridGalleryActivity.comeOn(v.getContext(), item.nineImgUrls, position);
            }
        });
    }
}
