package com.veldatia.one.app.tools.weight;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.DeleteWeightPhoto;
import com.veldatia.one.model.mine.WeightPhoto;
import com.belnofen.common_library.net.OkHttpCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Weight photos full screen, one a page, from the index given. A photo stored on its own (an id
 * other than -1) can be deleted here; the screen then closes with RESULT_OK.
 */
public class NewWeightGalleryActivity extends BaseActivity {

    private static final String KEY_WEIGHT_PHOTOS = "key_weight_photos";
    private static final String KEY_INDEX = "key_index";

    private final List<WeightPhoto> photos = new ArrayList<>();
    private ViewPager viewPager;
    private TextView tvInfo;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_weight_gallery);
        List<WeightPhoto> list = (List<WeightPhoto>) getIntent().getSerializableExtra(KEY_WEIGHT_PHOTOS);
        if (list == null || list.isEmpty()) {
            finish();
            return;
        }
        photos.addAll(list);
        tvInfo = findViewById(R.id.tv_info);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PhotoAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showInfo(position);
            }
        });
        int index = Math.min(Math.max(getIntExtra(KEY_INDEX), 0), photos.size() - 1);
        viewPager.setCurrentItem(index);
        showInfo(index);
        findViewById(R.id.tv_delete).setOnClickListener(v -> confirmDelete());
    }

    private void showInfo(int position) {
        WeightPhoto photo = photos.get(position);
        tvInfo.setText(photo.record_on + "  " + (position + 1) + "/" + photos.size());
        // A photo shown from a weight record (id -1) has no photo record of its own to delete.
        findViewById(R.id.tv_delete).setVisibility(photo.id == -1 ? View.GONE : View.VISIBLE);
    }

    private void confirmDelete() {
        final WeightPhoto photo = photos.get(viewPager.getCurrentItem());
        new AlertDialog.Builder(this).setMessage("确定要删除这张照片吗？")
                .setPositiveButton("删除", (dialog, which) -> deletePhoto(photo))
                .setNegativeButton("取消", null)
                .show();
    }

    private void deletePhoto(WeightPhoto photo) {
        showLoading();
        RecordApi.deleteWeightPhoto(this, photo.id, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                EventBus.getDefault().post(new DeleteWeightPhoto());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoaderProxy.load(container.getContext(), photos.get(position).photo_url, imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
