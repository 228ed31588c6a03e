/*
 * Shows a post's attachment card, with an image and a title, and turns a tap into navigation
 * through BooheeScheme. Only attachments of type "content" that have a non-empty link are reported
 * to analytics and then opened. Links pointing at check-in activity pages first store "attachment"
 * under the HealthPunchDetailActivity source key in AppConfig.
 */
package com.veldatia.one.status.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.AppConfig;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsChoiceness;
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchDetailActivity;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.utils.BooheeScheme;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AttachmentItemHolder extends ItemHolder<PostViewModel> {

    public AttachmentItemHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        super(inflater, viewGroup, R.layout.layout_timeline_attachment);
    }

    public AttachmentItemHolder(ViewStub viewStub) {
        super(viewStub, R.layout.layout_timeline_attachment);
    }

    @Override
    public void bind(ItemHolder holder, final PostViewModel data) {
        ImageView imgAttachment = getView(R.id.img_attachment);
        TextView tvAttachmentTitle = getView(R.id.tv_attachment_title);

        // The image URL and the title both come from attachmentVM, which must be non-null for any
        // post bound here.
        ImageLoaderProxy.load(imgAttachment.getContext(), data.attachmentVM.imageUrl, imgAttachment);
        TextUtil.safeSetText(tvAttachmentTitle, data.attachmentVM.title);
        // The listener is replaced on each bind, so a recycled card acts on the post it was last
        // bound to.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.attachmentVM.linkUrl)) {
                    // The source value is written before the type check, so a check-in link whose
                    // type is not "content" still stores it even though nothing opens.
                    if (data.attachmentVM.linkUrl.contains("checkin_activity")
                            || data.attachmentVM.linkUrl.contains("gamble_checkin_activity")) {
                        AppConfig.Companion.getInstance().put(HealthPunchDetailActivity.SOURCE_VIEW, "attachment");
                    }
                    // For example, a "content" attachment is tracked and then handled by
                    // BooheeScheme; the same link with any other type gets only the click
                    // tracking.
                    if ("content".equals(data.attachmentVM.type)) {
                        //神策埋点
                        SensorsChoiceness.clickAttachmentItem(v.getContext(), data);
                        BooheeScheme.handleUrl(v.getContext(), data.attachmentVM.linkUrl);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
