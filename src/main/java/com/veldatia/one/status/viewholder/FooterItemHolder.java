/*
 * Fills the timeline footer layout with a post's time and its favor and praise counts, all read
 * from the post's baseVM. Both constructors use the same footer layout, one inflating it into a
 * parent and one from a ViewStub. bind then looks up the three text views and writes each value
 * through TextUtil.safeSetText.
 */
package com.veldatia.one.status.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.entity.BaseTimelineViewModel;
import com.veldatia.one.app.discover.entity.PostViewModel;

/**
 * describe: show footer item content
 */

public class FooterItemHolder extends ItemHolder<PostViewModel> {
    public FooterItemHolder(LayoutInflater inflater, ViewGroup parentView) {
        super(inflater, parentView, R.layout.layout_timeline_footer);
    }

    public FooterItemHolder(ViewStub viewStub) {
        super(viewStub, R.layout.layout_timeline_footer);
    }

    @Override
    public void bind(ItemHolder holder, PostViewModel itemData) {
        // baseVM is dereferenced with no check, so bind needs a PostViewModel whose baseVM is set.
        BaseTimelineViewModel baseVM = itemData.baseVM;

        TextView textPostTime = (TextView) getView(R.id.tv_post_time);
        TextUtil.safeSetText(textPostTime, baseVM.postTime);

        TextView textCollectCount = (TextView) getView(R.id.tv_favor_count);
        // The count is joined to a fixed suffix, so a favorCount of 3 yields "3" followed by that
        // suffix; the praise count below works the same way.
        TextUtil.safeSetText(textCollectCount, baseVM.favorCount + "次收藏");

        TextView textThumbCount = (TextView) getView(R.id.tv_praise_count);
        TextUtil.safeSetText(textThumbCount, baseVM.praiseCount + "次赞");
    }
}
