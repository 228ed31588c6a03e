/*
 * Shows a card with a course's name, minutes and share picture, then shares that card to the
 * platform tapped. start puts the three values in the intent. onCreate reads them into the card's
 * views and keeps the name. onClick closes the screen or chooses the platform and hands the card's
 * layout view to ShareWrapper.
 */
package com.veldatia.one.app.course.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.utils.ShareWrapper;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * After a lesson's post: a card with the course, the minutes spent and the course's share picture,
 * shared as an image to the platform tapped.
 */
public class KnowledgeCourseShareActivity extends BaseActivity {

    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_DURATION = "extra_duration";
    public static final String EXTRA_PIC_URL = "extra_pic_url";

    /**
     * Kept from the intent because onClick passes it to ShareWrapper with the card.
     */
    private String mName;

    public static void start(Context context, String name, int duration, String sharePicUrl) {
        Intent intent = new Intent(context, KnowledgeCourseShareActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_DURATION, duration);
        intent.putExtra(EXTRA_PIC_URL, sharePicUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_course_share);
        ButterKnife.bind(this);
        hideAppBar();
        mName = getIntent().getStringExtra(EXTRA_NAME);
        ((TextView) findViewById(R.id.tv_course_name)).setText(mName);
        ((TextView) findViewById(R.id.tv_duration)).setText(
                getString(R.string.course_share_duration, getIntent().getIntExtra(EXTRA_DURATION, 0)));
        ImageLoaderProxy.load(getIntent().getStringExtra(EXTRA_PIC_URL), (ImageView) findViewById(R.id.iv_share_pic));
    }

    public void onClick(View view) {
        int id = view.getId();
        // Close is tested before the share ids, and its early return skips the share.
        if (id == R.id.iv_close) {
            finish();
            return;
        }
        SHARE_MEDIA media;
        if (id == R.id.iv_weichat) {
            media = SHARE_MEDIA.WEIXIN;
        } else if (id == R.id.iv_friends) {
            media = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (id == R.id.iv_sina) {
            media = SHARE_MEDIA.SINA;
        } else if (id == R.id.iv_qzone) {
            media = SHARE_MEDIA.QZONE;
        } else {
            // Any other id shares nothing.
            return;
        }
        // The view passed is the card layout, so the shared content is that card, not the whole
        // screen.
        new ShareWrapper(this, mName).executeIncludeQzone(findViewById(R.id.layout_share_card), media, false);
    }
}
