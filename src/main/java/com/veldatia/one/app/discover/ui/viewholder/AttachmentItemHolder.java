/*
 * Binds a post's attachment card by loading the attachment image and title, and on a click opens
 * the attachment link through the app's URL scheme handler. Navigation needs a passed permission
 * check and a non-empty link, and happens only for attachments of type "content".
 * Registration-page statistics and click tracking run on every click, whatever the outcome.
 */
package com.veldatia.one.app.discover.ui.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.AppConfig;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsChoiceness;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchDetailActivity;
import com.veldatia.one.utils.BooheeScheme;
import com.belnofen.common_library.account.AccountManagerKt;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AttachmentItemHolder extends ItemHolder<PostViewModel> {

    public AttachmentItemHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.layout_timeline_attachment);
    }

    public AttachmentItemHolder(ViewStub viewStub) {
        super(viewStub, R.layout.layout_timeline_attachment);
    }

    @Override
    public void bind(ItemHolder data, PostViewModel item) {
        ImageView imgAttachment = getView(R.id.img_attachment);
        TextView tvAttachmentTitle = getView(R.id.tv_attachment_title);

        ImageLoaderProxy.load(imgAttachment.getContext(), item.attachmentVM.imageUrl, imgAttachment);
        TextUtil.safeSetText(tvAttachmentTitle, item.attachmentVM.title);

        itemView.setOnClickListener(v -> {
            if (AccountManagerKt.clickPermissionValidation()) {
                if (!TextUtils.isEmpty(item.attachmentVM.linkUrl)) {
                    // Check-in links store "attachment" under the check-in detail screen's source
                    // key in the app-wide config. This happens for any such link, even one whose
                    // type is not "content" and so leads to no navigation.
                    if (item.attachmentVM.linkUrl.contains("checkin_activity") || item.attachmentVM.linkUrl.contains("gamble_checkin_activity")) {
                        AppConfig.Companion.getInstance().put(HealthPunchDetailActivity.SOURCE_VIEW, "attachment");
                    }
                    // Links of any other type are ignored, with no analytics event and no
                    // navigation.
                    if ("content".equals(item.attachmentVM.type)) {
                        SensorsChoiceness.clickAttachmentItem(v.getContext(), item);
                        BooheeScheme.handleUrl(v.getContext(), item.attachmentVM.linkUrl);
                    }
                }
            }
            // These calls sit outside the permission check, so they run even when validation fails
            // or the link is empty.
            AccountManagerKt.statisticsRegistrationPage("community_interact");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
