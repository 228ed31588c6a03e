package com.veldatia.one.app.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.database.BaseUserRepository;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity;
import com.veldatia.one.app.launch.manager.BHAppConfig;
import com.veldatia.one.router.CommonRouter;
import com.makeramen.roundedimageview.RoundedImageView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import host.Host;

import static host.Host.record;

/**
 * Job 100: share a result image. A diet record's share image opens the share screen; the screen asks the server for
 * that page's share texts and prize pop-up, and sharing to the community hands the server's text and the image to
 * the post screen. An image that was never written only asks the user to wait, for sharing and saving alike.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonShareActivityJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void start() {
        if (AppBuild.getApplication() == null) BHAppConfig.INSTANCE.onCreate((MyApplication) Host.app());
        Host.freshRouter();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharesADietRecordImage() throws Exception {
        BackendServer server = Host.server();
        server.store.add("users", record("user_key", "uk-sh", "nick_name", "分享者"));
        server.store.add("sessions", record("token", "tok-sh", "user_key", "uk-sh"));
        BaseUserRepository.getSharedPreferences().edit()
                .putString(BaseUserRepository.KEY_TOKEN, "tok-sh")
                .putString(BaseUserRepository.KEY_USER_KEY, "uk-sh")
                .commit();
        server.store.add("share_configs", record("page_type", "sport_record",
                "share_text", record("weibo", "运动打卡 @微博", "boohee", "运动打卡", "weixin", "看我的运动"),
                "share_pop_up", record("visible", false)));
        server.store.add("share_configs", record("page_type", "diet_activity_record",
                "share_text", record("weibo", "今天的饮食 @微博", "boohee", "今天吃得很健康", "weixin", "看我的饮食"),
                "share_pop_up", record("visible", true, "prompt", "分享得 20 积分", "img_url", "")));

        File image = picture("diet_share.png", 60, 90);
        FragmentActivity from = Host.start(FragmentActivity.class, null);

        // An image that was never written: the community share only asks the user to wait, nothing opens.
        CommonRouter.toCommonShareActivity(new File(Host.app().getCacheDir(), "none.png").getAbsolutePath(),
                "diet_record", "sport_record");
        Activity waiting = Host.next(3000);
        assertTrue(waiting instanceof CommonShareActivity);
        Host.idle(300);
        // Saving it only asks the same: nothing is reported saved.
        Host.tap(waiting.findViewById(R.id.ll_share_save));
        assertEquals("请稍等，正在生成分享图片", ShadowToast.getTextOfLatestToast());
        Host.tap(waiting.findViewById(R.id.ll_share_boohee));
        assertEquals("请稍等，正在生成分享图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        waiting.finish();

        // The written image: the server's pop-up for this page shows, and the community share opens the post
        // screen with the server's text and the image.
        CommonRouter.toCommonShareActivity(image.getAbsolutePath(), "diet_record", "diet_activity_record");
        Activity share = Host.next(3000);
        assertTrue(share instanceof CommonShareActivity);
        assertTrue(Host.await(5000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog prize = ShadowDialog.getLatestDialog();
        assertNotNull(Host.findText(prize.getWindow().getDecorView(), "分享得 20 积分"));
        assertTrue(server.calls().stream().anyMatch(c -> c.path.equals("/api/v1/share_configs")
                && "diet_activity_record".equals(c.query.get("page_type"))));
        prize.dismiss();
        // The picture is drawn at its size and the close icon and share rows stay in reach below it.
        drawnWithCloseInReach(share);

        Host.tap(share.findViewById(R.id.ll_share_boohee));
        Intent post = shadowOf(Host.app()).getNextStartedActivity();
        assertNotNull(post);
        assertEquals(StatusPostTextActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("今天吃得很健康", post.getStringExtra(StatusPostTextActivity.EXTRA_TEXT));
        assertEquals(image.getAbsolutePath(), post.getStringExtra(StatusPostTextActivity.EXTRA_PICTURE));
        share.finish();

        // A picture far taller than the screen leaves them in reach as well.
        CommonRouter.toCommonShareActivity(picture("long_share.png", 1080, 3000).getAbsolutePath(), "diet_record",
                "sport_record");
        Activity tall = Host.next(3000);
        drawnWithCloseInReach(tall);
        Host.seen(tall.findViewById(R.id.ll_share_save));
    }

    private static void drawnWithCloseInReach(Activity share) {
        RoundedImageView picture = share.findViewById(R.id.iv_content);
        assertTrue(Host.await(5000, () -> picture.getDrawable() != null));
        Host.idle(300);
        Host.seen(picture);
        Host.seen(share.findViewById(R.id.iv_close));
    }

    private static File picture(String name, int width, int height) throws Exception {
        File image = new File(Host.app().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return image;
    }
}
