/*
 * Binds the views of a sport detail screen to fields of a SportDetailActivity and later clears
 * them. The constructor looks up each view by resource id under a root view and stores it in the
 * matching field. ButterKnife's Utils raises an error when a view is absent or has the wrong type.
 * unbind nulls the same seventeen fields. It must follow construction and may run only once.
 */
package com.veldatia.one.app.course.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SportDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind. A null value marks that the bindings have been
     * cleared.
     */
    private SportDetailActivity target;

    @UiThread
    public SportDetailActivity_ViewBinding(SportDetailActivity target) {
        // Uses the window's decor view as the lookup root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SportDetailActivity_ViewBinding(SportDetailActivity target, View source) {
        this.target = target;
        // The quoted text only names the field in the error message raised when the id is missing
        // or the view is not a TextView.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.sport_name, "field 'tvName'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.sport_description, "field 'tvDescription'", TextView.class);
        target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.calorie, "field 'tvCalorie'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'tvDuration'", TextView.class);
        target.tvTick = Utils.findRequiredViewAsType(source, R.id.tick, "field 'tvTick'", TextView.class);
        // tickArea and shareArea are looked up without a type, so any View subclass is accepted
        // for them.
        target.tickArea = Utils.findRequiredView(source, R.id.tick_area, "field 'tickArea'");
        target.shareArea = Utils.findRequiredView(source, R.id.share_area, "field 'shareArea'");
        target.llTick = Utils.findRequiredViewAsType(source, R.id.tick_line, "field 'llTick'", LinearLayout.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.use_hint, "field 'tvHint'", TextView.class);
        target.ivVideoDownload = Utils.findRequiredViewAsType(source, R.id.iv_video_download, "field 'ivVideoDownload'", ImageView.class);
        target.tvVideoDownloadMsg = Utils.findRequiredViewAsType(source, R.id.tv_video_download_msg, "field 'tvVideoDownloadMsg'", TextView.class);
        target.rlVideoDownload = Utils.findRequiredViewAsType(source, R.id.rl_video_download, "field 'rlVideoDownload'", RelativeLayout.class);
        target.listPlayContainer = Utils.findRequiredViewAsType(source, R.id.list_play_container, "field 'listPlayContainer'", FrameLayout.class);
        target.layoutFullscreen = Utils.findRequiredViewAsType(source, R.id.layout_fullscreen, "field 'layoutFullscreen'", FrameLayout.class);
        target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
        target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
        target.iv_clock_complete = Utils.findRequiredViewAsType(source, R.id.iv_clock_complete, "field 'iv_clock_complete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SportDetailActivity target = this.target;
        // A second call to unbind reaches this line with target already null and throws instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The holder's reference is dropped before the fields are nulled, so later calls see the
        // cleared state even if a line below failed.
        this.target = null;

        target.tvName = null;
        target.tvDescription = null;
        target.tvCalorie = null;
        target.tvDuration = null;
        target.tvTick = null;
        target.tickArea = null;
        target.shareArea = null;
        target.llTick = null;
        target.tvHint = null;
        target.ivVideoDownload = null;
        target.tvVideoDownloadMsg = null;
        target.rlVideoDownload = null;
        target.listPlayContainer = null;
        target.layoutFullscreen = null;
        target.imgPlay = null;
        target.imgCover = null;
        target.iv_clock_complete = null;
    }
}
