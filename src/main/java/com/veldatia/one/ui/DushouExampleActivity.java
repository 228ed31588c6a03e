/*
 * Full-screen, zoomable viewer for a single image URL passed in the intent; the upload screen's
 * example tiles open it. A tap on the photo closes the screen.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.ui.base.BaseNoToolbarActivity;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

public class DushouExampleActivity extends BaseNoToolbarActivity {

    /**
     * The key is private, so callers must go through start to supply the URL.
     */
    private static final String EXTRA_URL        = "extra_url";
    @BindView(R.id.iv_photo)
    PhotoView   mIvPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dushou_example);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // A missing extra gives a null URL, which is passed straight to the loader.
        String url = getIntent().getStringExtra(EXTRA_URL);
        ImageLoaderProxy.load(this, url, R.color.white, mIvPhoto);
        mIvPhoto.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                finish();
            }
        });
    }

    /**
     * A null context returns without starting anything.
     */
    public static void start(Context context, String url) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DushouExampleActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }
}
