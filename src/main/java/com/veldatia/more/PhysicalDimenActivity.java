/*
 * Full-screen zoomable picture of physical sizes, chosen from the "index" extra sent by the detail
 * screen; a tap on the picture closes the screen.
 */
package com.veldatia.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldatia.one.R;
import com.veldatia.one.ui.base.BaseNoToolbarActivity;
import com.veldatia.utility.ImageLoaderOptions;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhysicalDimenActivity extends BaseNoToolbarActivity
{
    final static String TAG = PhysicalDimenActivity.class.getName();

    private int index;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private ImageView image;

    private PhotoViewAttacher mAttacher;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.physical_dimen);
        index = this.getIntent().getIntExtra("index", 0);
        // The image view must be found before init loads into it and before the attacher wraps it.
        image = (ImageView) findViewById(R.id.image);
        this.init();
        // The attacher adds pinch-zoom and panning to the image view; its tap listener finishes
        // the activity.
        mAttacher = new PhotoViewAttacher(image);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener()
        {

            @Override
            public void onPhotoTap(View view, float x, float y)
            {
                finish();
            }
        });
    }

    private void init()
    {
        // Indexes 0 to 3 share one picture, 4 and 5 share another, and 6 has a third; any other
        // index, such as -1, leaves the view empty.
        switch (index)
        {
        case 0:
        case 1:
        case 2:
        case 3:
            imageLoader.displayImage(null, image, ImageLoaderOptions.global(R.drawable.physical_main));
            break;
        case 4:
        case 5:
            imageLoader.displayImage(null, image, ImageLoaderOptions.global(R.drawable.physical_cai));
            break;
        case 6:
            imageLoader.displayImage(null, image, ImageLoaderOptions.global(R.drawable.physical_drinks));
            break;
        default:
            break;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases the attacher's hold on the view when the screen goes away.
        if (mAttacher != null)
            mAttacher.cleanup();
    }
}
