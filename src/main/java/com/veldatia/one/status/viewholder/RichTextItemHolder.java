/*
 * Shows a post's rich body text and the name of the recommending user. Taps on the row or on the
 * body open the post's comment list, unless the post is already shown inside that list. Before the
 * comment list opens, an optional TimelineClickListener is told about the tap, together with the
 * position set through setPosition. A long press on the body copies the text and shows a toast.
 */
package com.veldatia.one.status.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.status.TimelineCommentListActivity;
import com.veldatia.one.app.discover.helper.callback.TimelineClickListener;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.utils.TimeLineUtility;
import com.chaowen.commentlibrary.emoji.EmojiconTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RichTextItemHolder extends ItemHolder<PostViewModel> {

    /**
     * Optional; when it is null, taps still open the comment list but no callback runs.
     */
    protected TimelineClickListener timelineClickListener;

    /**
     * Returns this, so the listener can be set in the same expression that creates the holder.
     */
    public RichTextItemHolder setTimelineClickListener(TimelineClickListener timelineClickListener) {
        this.timelineClickListener = timelineClickListener;
        return this;
    }

    public RichTextItemHolder(ViewStub viewStub) {
        super(viewStub, R.layout.layout_rich_text);
    }

    public RichTextItemHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        super(inflater, viewGroup, R.layout.layout_rich_text);
    }

    @Override
    public void bind(ItemHolder holder, final PostViewModel item) {
        EmojiconTextView tvBody = (EmojiconTextView) holder.getView(R.id.tv_body);
        // The text, post id and showBodyTextAll flag all come from baseVM, so the same post always
        // renders with its own expand setting.
        TimeLineUtility.setRichText((TextView) getView(R.id.tv_body), item.baseVM.bodyRichText, item.baseVM.id, item.baseVM.showBodyTextAll);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When belongUI equals "belong_ui_timeline_comment", the tap neither calls the
                // listener nor starts TimelineCommentListActivity; only the tracking runs.
                if (!"belong_ui_timeline_comment".equals(item.baseVM.belongUI)) {
                    if (RichTextItemHolder.this.timelineClickListener != null) {
                        // position is 0 unless setPosition was called before this tap.
                        RichTextItemHolder.this.timelineClickListener.clickTimeline(RichTextItemHolder.this.position, item);
                    }
                    TimelineCommentListActivity.start(v.getContext(), item.baseVM.id, null, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Giving tvBody its own listener makes it clickable, so taps on it stop there instead of
        // reaching itemView; this listener therefore repeats the row's action.
        tvBody.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!"belong_ui_timeline_comment".equals(item.baseVM.belongUI)) {
                    if (RichTextItemHolder.this.timelineClickListener != null) {
                        RichTextItemHolder.this.timelineClickListener.clickTimeline(RichTextItemHolder.this.position, item);
                    }
                    TimelineCommentListActivity.start(v.getContext(), item.baseVM.id, null, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextUtil.safeSetText((TextView) getView(R.id.tv_recommend_user), item.baseVM.recommendUserName);
        tvBody.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the raw bodyRichText using the application context. Returning true
                // consumes the press, so no click fires after it.
                TimeLineUtility.copyText(v.getContext().getApplicationContext(), item.baseVM.bodyRichText);
                BHToastUtil.show("内容已复制到剪切板");
                return true;
            }
        });
    }
}
