/*
 * Builds a share image from an on-screen View or a given Bitmap and hands it on for sharing or
 * saving. Every execute overload first calls onPreExecute, which inflates a fresh summary layout
 * with an optional coloured title. It then captures the view, or takes the bitmap, into that
 * layout's ImageView and renders the whole layout into a new bitmap. A ShareTask writes that
 * bitmap to a file on a background thread and shows ShareDialog on the main thread.
 * executeIncludeQzone skips the summary layout and passes the raw capture to
 * ShareTaskIncludeQzone, which either saves the file to the gallery or shares it straight to a
 * platform, with isGenerate marking that run.
 */
package com.veldatia.one.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.file.FileUtils;
import com.veldatia.one.R;
import com.veldatia.one.ui.fragment.ShareDialog;
import com.belnofen.common_library.utils.BitmapUtils_V2;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

public class ShareWrapper {
    public String title;
    private String shareText;
    private FragmentActivity activity;
    private ImageView iv_content;
    /**
     * bgColor and textColor are colour resource ids and are resolved with ContextCompat.getColor,
     * not raw ARGB values.
     */
    private int bgColor = R.color.white;
    private int textColor = R.color.main_font_color;

    private View view_share_summary;
    /**
     * Set to true when ShareTaskIncludeQzone starts its background work, and set back to false
     * only once the saved file has been handed off without an IllegalStateException.
     */
    private boolean isGenerate = false;

    public ShareWrapper(FragmentActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    public ShareWrapper(FragmentActivity activity, String title, int bgColor, int textColor) {
        this.activity = activity;
        this.title = title;
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    public ShareWrapper(FragmentActivity activity, String title, String shareText) {
        this.activity = activity;
        this.title = title;
        this.shareText = shareText;
    }


    public ShareWrapper(FragmentActivity activity, String title, String shareText, int bgColor, int textColor) {
        this.activity = activity;
        this.title = title;
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.shareText = shareText;
    }

    /**
     * Inflates a new summary layout on every call and replaces view_share_summary and iv_content,
     * which the execute methods then fill. An empty title hides the title view; otherwise it is
     * shown with the text colour and background colour from the stored resource ids.
     */
    @SuppressLint("InflateParams")
    protected void onPreExecute() {
        view_share_summary = LayoutInflater.from(activity).inflate(R.layout.view_share_summary, null);
        TextView tv_title = (TextView) view_share_summary.findViewById(com.veldatia.boohee_shop.R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
            tv_title.setTextColor(ContextCompat.getColor(activity, textColor));
            tv_title.setBackgroundColor(ContextCompat.getColor(activity, bgColor));
            tv_title.setVisibility(View.VISIBLE);
        }
        iv_content = (ImageView) view_share_summary.findViewById(R.id.iv_content);
    }

    /**
     * Runs onPreExecute before the null check, so the layout is inflated even when nothing is
     * captured. A WebView is captured with getBitmapFromWebView and its parent is asked to lay out
     * again; any other view is captured with getBitmapByView.
     */
    public void execute(View view) {
        onPreExecute();
        if (view == null) {
            return;
        }
        Bitmap bitmapShare;
        if (view instanceof WebView) {
            bitmapShare = BitmapUtils_V2.getBitmapFromWebView((WebView) view);
            ((WebView) view).getParent().requestLayout();
        } else {
            bitmapShare = BitmapUtils_V2.getBitmapByView(view);
        }
        // Stops before the composed image is built if the capture failed or the activity is gone,
        // because the dialog shown later needs a live activity.
        if (bitmapShare == null || activity == null || activity.isFinishing()) {
            return;
        }
        iv_content.setImageBitmap(bitmapShare);
        // Renders the whole summary layout, with title and capture, into a new bitmap; a null
        // result shows a low-memory toast and nothing is shared.
        Bitmap bitmap_share = BitmapUtils_V2.loadBitmapFromView(view_share_summary);
        if (bitmap_share == null) {
            BHToastUtil.show("内存不足，请清理手机内存");
            return;
        }
        // The composed bitmap goes to the task, which recycles it after use, and the raw capture
        // is recycled here right after the task starts.
        new ShareTask().execute(bitmap_share);
        if (bitmapShare != null && !bitmapShare.isRecycled()) {
            bitmapShare.recycle();
        }
    }

    /**
     * Same flow as execute(View), except that type is passed through ShareTask to
     * ShareDialog.newInstance.
     */
    public void execute(View view, int type) {
        onPreExecute();
        if (view == null) {
            return;
        }
        Bitmap bitmapShare;
        if (view instanceof WebView) {
            bitmapShare = BitmapUtils_V2.getBitmapFromWebView((WebView) view);
            ((WebView) view).getParent().requestLayout();
        } else {
            bitmapShare = BitmapUtils_V2.getBitmapByView(view);
        }
        if (bitmapShare == null || activity == null || activity.isFinishing()) {
            return;
        }
        iv_content.setImageBitmap(bitmapShare);
        Bitmap bitmap_share = BitmapUtils_V2.loadBitmapFromView(view_share_summary);
        if (bitmap_share == null) {
            BHToastUtil.show("内存不足，请清理手机内存");
            return;
        }
        ShareTask task = new ShareTask();
        task.type = type;
        task.execute(bitmap_share);
        if (bitmapShare != null && !bitmapShare.isRecycled()) {
            bitmapShare.recycle();
        }
    }

    /**
     * titleBgColor is set after onPreExecute, so it overrides the bgColor resource; it is a colour
     * int passed directly to setBackgroundColor, not a resource id, and it is applied even when
     * the title view is hidden.
     */
    public void execute(View view, int type, int titleBgColor) {
        onPreExecute();
        TextView tv_title = (TextView) view_share_summary.findViewById(com.veldatia.boohee_shop.R.id.tv_title);
        if (tv_title != null) {
            tv_title.setBackgroundColor(titleBgColor);
        }
        if (view == null) {
            return;
        }
        Bitmap bitmapShare;
        if (view instanceof WebView) {
            bitmapShare = BitmapUtils_V2.getBitmapFromWebView((WebView) view);
            ((WebView) view).getParent().requestLayout();
        } else {
            bitmapShare = BitmapUtils_V2.getBitmapByView(view);
        }
        if (bitmapShare == null || activity == null || activity.isFinishing()) {
            return;
        }
        iv_content.setImageBitmap(bitmapShare);
        Bitmap bitmap_share = BitmapUtils_V2.loadBitmapFromView(view_share_summary);
        if (bitmap_share == null) {
            BHToastUtil.show("内存不足，请清理手机内存");
            return;
        }
        ShareTask task = new ShareTask();
        task.type = type;
        task.execute(bitmap_share);
        if (bitmapShare != null && !bitmapShare.isRecycled()) {
            bitmapShare.recycle();
        }
    }

    /**
     * Does not call onPreExecute, so the raw capture is shared without the summary layout and its
     * title. A failed capture or a finishing activity shows a share-failed toast, and the raw
     * bitmap itself goes to the task, which recycles it.
     */
    public void executeIncludeQzone(View view, SHARE_MEDIA type, boolean save) {
        if (view == null) {
            return;
        }
        Bitmap bitmapShare;
        if (view instanceof WebView) {
            bitmapShare = BitmapUtils_V2.getBitmapFromWebView((WebView) view);
            ((WebView) view).getParent().requestLayout();
        } else {
            bitmapShare = BitmapUtils_V2.getBitmapByView(view);
        }
        if (bitmapShare == null || activity == null || activity.isFinishing()) {
            BHToastUtil.show("分享失败，请重试");
            return;
        }
        ShareTaskIncludeQzone task = new ShareTaskIncludeQzone();
        task.type = type;
        task.save = save;
        task.execute(bitmapShare);
    }

    public boolean isGenerate() {
        return isGenerate;
    }

    /**
     * The caller's bitmap is drawn into the summary layout and then recycled here, so the caller
     * must not use it after this call; a null bitmap returns before any layout is inflated.
     */
    public void execute(Bitmap bitmapShare) {
        if (bitmapShare == null) {
            return;
        }
        onPreExecute();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        iv_content.setImageBitmap(bitmapShare);
        Bitmap bitmap_share = BitmapUtils_V2.loadBitmapFromView(view_share_summary);
        if (bitmap_share == null) {
            BHToastUtil.show("内存不足，请清理手机内存");
            return;
        }
        new ShareTask().execute(bitmap_share);
        if (!bitmapShare.isRecycled()) {
            bitmapShare.recycle();
        }
    }

    /**
     * Bitmap variant that also forwards type to the ShareDialog.
     */
    public void execute(Bitmap bitmapShare, int type) {
        if (bitmapShare == null) {
            return;
        }
        onPreExecute();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        iv_content.setImageBitmap(bitmapShare);
        Bitmap bitmap_share = BitmapUtils_V2.loadBitmapFromView(view_share_summary);
        if (bitmap_share == null) {
            BHToastUtil.show("内存不足，请清理手机内存");
            return;
        }
        ShareTask task = new ShareTask();
        task.type = type;
        task.execute(bitmap_share);
        if (!bitmapShare.isRecycled()) {
            bitmapShare.recycle();
        }
    }

    /**
     * Saves the composed bitmap to a file off the main thread, then on the main thread opens
     * ShareDialog with shareText and type. If showing the dialog throws IllegalStateException, the
     * share is dropped silently. The bitmap is recycled whether or not a file was written.
     */
    class ShareTask extends AsyncTask<Bitmap, Void, File> {
        Bitmap bitmap_share = null;
        /**
         * Stays 0 for the overloads that take no type argument.
         */
        int type = 0;

        @Override
        protected File doInBackground(Bitmap... params) {
            bitmap_share = params[0];
            return FileUtils.saveCameraImage(bitmap_share);
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (file != null && file.exists()) {
                try {
                    ShareDialog.newInstance(file, shareText, type).showDialog(activity, activity.getSupportFragmentManager(), "ShareDialog");
                } catch (IllegalStateException ignored) {
                }
            }
            if (bitmap_share != null && !bitmap_share.isRecycled()) {
                bitmap_share.recycle();
                bitmap_share = null;
            }
        }
    }

    class ShareTaskIncludeQzone extends AsyncTask<Bitmap, Void, File> {
        Bitmap bitmap_share = null;
        SHARE_MEDIA type;
        boolean save;

        @Override
        protected File doInBackground(Bitmap... params) {
            // Set on the background thread, before the file is written.
            isGenerate = true;
            bitmap_share = params[0];
            return FileUtils.saveCameraImage(bitmap_share);
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (file != null && file.exists()) {
                try {
                    // save shows a success toast and inserts the file into the gallery; otherwise
                    // the file is shared directly to the chosen SHARE_MEDIA platform with
                    // shareText.
                    if (save) {
                        BHToastUtil.show("保存成功");
                        FileUtils.insertToGalleryAndNotify(activity, file);
                    } else {
                        ShareUtils.shareShortImage2Platform(activity, file, shareText, type);
                    }
                    isGenerate = false;
                } catch (IllegalStateException ignored) {
                }
            }
            if (bitmap_share != null && !bitmap_share.isRecycled()) {
                bitmap_share.recycle();
                bitmap_share = null;
            }
        }
    }
}
