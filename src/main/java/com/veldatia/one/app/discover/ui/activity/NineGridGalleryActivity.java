package com.veldatia.one.app.discover.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.ui.base.BaseNoToolbarActivity;
import com.veldatia.one.ui.fragment.PhotoImageFragment;
import com.belnofen.common_library.model.tools.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a post's or a comment's photos, opening at the one tapped, with "n/total" above.
 */
public class NineGridGalleryActivity extends BaseNoToolbarActivity {

    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_INDEX = "extra_index";

    private List<Photo> mPhotos;

    public static void comeOn(Context context, List<Photo> photos, int index) {
        if (context == null || photos == null || photos.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, NineGridGalleryActivity.class);
        intent.putExtra(EXTRA_PHOTOS, new ArrayList<>(photos));
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nine_grid_gallery);
        mPhotos = (List<Photo>) getIntent().getSerializableExtra(EXTRA_PHOTOS);
        if (mPhotos == null || mPhotos.isEmpty()) {
            finish();
            return;
        }
        int index = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_INDEX, 0), mPhotos.size() - 1));
        final TextView tvIndex = findViewById(R.id.tv_index);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PhotoImageFragment.newInstance(url(mPhotos.get(position)));
            }

            @Override
            public int getCount() {
                return mPhotos.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvIndex.setText((position + 1) + "/" + mPhotos.size());
            }
        });
        viewPager.setCurrentItem(index);
        tvIndex.setText((index + 1) + "/" + mPhotos.size());
    }

    /**
     * The largest picture the photo has.
     */
    static String url(Photo photo) {
        if (!TextUtils.isEmpty(photo.original_url)) {
            return photo.original_url;
        }
        return !TextUtils.isEmpty(photo.big_url) ? photo.big_url : photo.middle_url;
    }
}
