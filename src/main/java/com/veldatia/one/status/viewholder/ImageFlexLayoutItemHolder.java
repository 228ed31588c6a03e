/*
 * Shows a post's image list in an ImageFlexLayout and opens the gallery at whichever image is
 * tapped.
 */
package com.veldatia.one.status.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.veldatia.one.R;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.activity.NineGridGalleryActivity;
import com.veldatia.one.widgets.ImageFlexLayout;

public class ImageFlexLayoutItemHolder extends ItemHolder<PostViewModel> {

    public ImageFlexLayoutItemHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        super(inflater, viewGroup, R.layout.layout_image_flex_layout);
    }

    public ImageFlexLayoutItemHolder(ViewStub viewStub) {
        super(viewStub, R.layout.layout_image_flex_layout);
    }

    /**
     * itemView is cast to ImageFlexLayout, so the root of layout_image_flex_layout must be that
     * widget or binding throws a ClassCastException.
     */
    @Override
    public void bind(ItemHolder holder, PostViewModel data) {
        ((ImageFlexLayout) itemView).setData(data.nineImgUrls);
        ((ImageFlexLayout) itemView).setOnItemClickListener(new ImageFlexLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The gallery receives the same nineImgUrls list and the tapped index, so position
                // 0 opens on the first image.
                NineGridGalleryActivity.comeOn(view.getContext(), data.nineImgUrls, position);
            }
        });
    }
}
