/*
 * Shows a post's rich-text body and the recommending user's name, and handles taps and long
 * presses on them. A tap on the card or on the body reports the position to the optional timeline
 * listener and opens the post's comment list. Posts marked as shown in the comment screen skip
 * both steps. A long press on the body copies its text and confirms with a toast.
 */
package com.veldatia.one.app.discover.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.helper.callback.TimelineClickListener;
import com.veldatia.one.status.TimelineCommentListActivity;
import com.veldatia.one.utils.TimeLineUtility;
import com.chaowen.commentlibrary.emoji.EmojiconTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class RichTextItemHolder extends ItemHolder<PostViewModel> {

    /**
     * Optional, and read only when a click happens, so it can be set through the chained setter
     * before or after bind.
     */
    protected TimelineClickListener timelineClickListener;

    public RichTextItemHolder setTimelineClickListener(TimelineClickListener timelineClickListener) {
        this.timelineClickListener = timelineClickListener;
        return this;
    }

    public RichTextItemHolder(ViewStub viewStub) {
        super(viewStub, R.layout.layout_rich_text);
    }

    public RichTextItemHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.layout_rich_text);
    }

    @Override
    public void bind(ItemHolder data, PostViewModel item) {
        // This view is taken from the holder passed as data, while the rich text goes into this
        // holder's own tv_body. The click and long-press listeners attach to data's view.
        EmojiconTextView tvBody = (EmojiconTextView) data.getView(R.id.tv_body);
        TimeLineUtility.setRichText(getView(R.id.tv_body), item.baseVM.bodyRichText, item.baseVM.id, item.baseVM.showBodyTextAll);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts whose belongUI marks them as belonging to the comment screen skip both the
                // callback and the navigation; only click tracking runs.
                if (!"belong_ui_timeline_comment".equals(item.baseVM.belongUI)){
                    if (timelineClickListener != null) {
                        timelineClickListener.clickTimeline(position, item);
                    }
                    TimelineCommentListActivity.start(v.getContext(), item.baseVM.id, null, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"belong_ui_timeline_comment".equals(item.baseVM.belongUI)){
                    if (timelineClickListener != null) {
                        timelineClickListener.clickTimeline(position, item);
                    }
                    TimelineCommentListActivity.start(v.getContext(), item.baseVM.id, null, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextUtil.safeSetText(getView(R.id.tv_recommend_user), item.baseVM.recommendUserName);
        tvBody.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TimeLineUtility.copyText(v.getContext().getApplicationContext(), item.baseVM.bodyRichText);
                BHToastUtil.show("内容已复制到剪切板");
                // Returning true consumes the long press, so the body's tap listener does not also
                // fire.
                return true;
            }
        });
    }
}
