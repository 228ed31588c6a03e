package com.veldatia.one.app.common.sensors;

import android.content.Context;

import com.veldatia.one.app.discover.entity.PostViewModel;

/**
 * An article attached to a featured post opened.
 */
public class SensorsChoiceness {

    public static void clickAttachmentItem(Context context, PostViewModel item) {
        if (item != null && item.attachmentVM != null) {
            SensorsUtils.toViewKnowLedge(context);
        }
    }
}
