/*
 * Builds a timeline post body holding only a nine-image grid, inflated in place of the stub, and
 * binds the post's image URLs to it.
 */
package com.veldatia.one.status.viewbinder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.veldatia.one.status.viewholder.ItemHolder;
import com.veldatia.one.status.viewholder.NineGirdImageItemHolder;
import com.veldatia.one.app.discover.entity.PostViewModel;

import java.util.ArrayList;
import java.util.List;

public class NineGridImgTimelineViewBinder extends BaseTimelineViewBinder {

    @Override
    protected List<ItemHolder> onCreateViewHolder(@NonNull ViewStub viewStub,
            @NonNull ViewGroup parent) {

        NineGirdImageItemHolder nineGridImgItemHolder = new NineGirdImageItemHolder();
        // The returned view is not needed here: the holder keeps its own reference, and the
        // inflated stub has already replaced itself in the parent.
        nineGridImgItemHolder.createView(viewStub);

        List<ItemHolder> itemHolders = new ArrayList<>(1);
        itemHolders.add(nineGridImgItemHolder);

        return itemHolders;
    }


    @Override
    protected void onBind(List<ItemHolder> itemHolders, @NonNull PostViewModel item) {
        super.onBind(itemHolders, item);

        itemHolders.get(0).bind(item.nineImgUrls);
    }
}
