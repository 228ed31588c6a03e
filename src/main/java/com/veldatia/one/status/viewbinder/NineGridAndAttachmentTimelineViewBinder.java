/*
 * Builds and fills a timeline post body that holds a nine-image grid followed by an attachment
 * view, both stacked in one container inflated from the stub.
 */
package com.veldatia.one.status.viewbinder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.veldatia.one.R;
import com.veldatia.one.status.viewholder.AttachmentItemHolder;
import com.veldatia.one.status.viewholder.ItemHolder;
import com.veldatia.one.status.viewholder.NineGirdImageItemHolder;
import com.veldatia.one.app.discover.entity.PostViewModel;

import java.util.ArrayList;
import java.util.List;

public class NineGridAndAttachmentTimelineViewBinder extends BaseTimelineViewBinder {

    @Override
    protected List<ItemHolder> onCreateViewHolder(@NonNull ViewStub viewStub,
            @NonNull ViewGroup parent) {

        // The stub's layout root must be a LinearLayout, or the cast below throws.
        viewStub.setLayoutResource(R.layout.layout_timeline_content);
        LinearLayout viewRoot = (LinearLayout) viewStub.inflate();

        NineGirdImageItemHolder nineGirdImageItemHolder = new NineGirdImageItemHolder();
        View rootView = nineGirdImageItemHolder.createView(viewStub.getLayoutInflater(), viewRoot);
        // The grid view is added before the attachment view, so it sits above it in the container.
        viewRoot.addView(rootView);

        AttachmentItemHolder attachmentItemHolder = new AttachmentItemHolder();
        rootView = attachmentItemHolder
                .createView(viewStub.getLayoutInflater(), viewRoot);
        viewRoot.addView(rootView);

        // List order is a contract with onBind: index 0 must be the image grid and index 1 the
        // attachment holder.
        List<ItemHolder> itemHolders = new ArrayList<>(2);
        itemHolders.add(nineGirdImageItemHolder);
        itemHolders.add(attachmentItemHolder);

        return itemHolders;
    }


    @Override
    protected void onBind(List<ItemHolder> itemHolders, @NonNull PostViewModel item) {
        // The base binder runs first; then the image URLs and the attachment model go to the
        // holders by list position.
        super.onBind(itemHolders, item);

        itemHolders.get(0).bind(item.nineImgUrls);
        itemHolders.get(1).bind(item.attachmentVM);
    }
}
