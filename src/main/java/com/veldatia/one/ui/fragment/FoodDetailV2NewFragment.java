/*
 * Data takes two paths into initUI. The cached JSON under food_detail_<code> arrives right after
 * the view is created, and the network response follows and also overwrites that cache entry.
 * initUI parses the JSON into FoodWithAccurateCalory and fills three views. When the host is
 * FoodDetailV2Activity, initUI also passes it a FoodDetail built from the same food.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.app.BaseFragment;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.food.ui.activity.FoodDetailV2Activity;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.utils.FastJsonUtils;
import com.belnofen.common_library.model.other.FoodDetail;
import com.belnofen.common_library.model.other.FoodWithAccurateCalory;
import com.belnofen.common_library.net.OkHttpCallback;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Food detail page of a food code: loads the food from the food API (cached under the same key
 * as AddDietFragment), shows its name, image and calories, and hands the detail to
 * FoodDetailV2Activity for favourite and share.
 */
public class FoodDetailV2NewFragment extends BaseFragment {

    private static final String KEY_CODE = "food_code";
    private static final String KEY_RECORD = "is_record";
    private static final String KEY_HAVE_ADDED = "have_added";

    /**
     * Set from the arguments in onViewCreated. It stays null without arguments, and then no
     * request is made.
     */
    private String mCode;

    public static FoodDetailV2NewFragment newInstance(String code, boolean isRecord) {
        return newInstance(code, isRecord, false);
    }

    public static FoodDetailV2NewFragment newInstance(String code, boolean isRecord, boolean haveAdded) {
        FoodDetailV2NewFragment fragment = new FoodDetailV2NewFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CODE, code);
        args.putBoolean(KEY_RECORD, isRecord);
        args.putBoolean(KEY_HAVE_ADDED, haveAdded);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_food_detail_v2_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            mCode = getArguments().getString(KEY_CODE);
        }
        // The cache is shown first so the page fills at once. initUI returns early when nothing is
        // cached.
        initUI(mCache.getAsJSONObject(String.format("food_detail_%1s", mCode)));
        if (!TextUtils.isEmpty(mCode)) {
            // The result arrives through FoodDetailCallback, which drops it if the fragment has
            // already been collected.
            FoodApi.getFoodShowWithLight(mCode, getActivity(), new FoodDetailCallback(this));
        }
    }

    /**
     * The page has no inner navigation, so the back press is left to the activity.
     */
    public boolean goBack() {
        return false;
    }

    private void onFoodDetail(JSONObject response) {
        initUI(response);
        // The cache is written after the views are filled and holds the raw response, so the next
        // visit for this code starts from it.
        mCache.put(String.format("food_detail_%1s", mCode), response);
    }

    private void initUI(JSONObject response) {
        // Guards against a response that lands after the fragment is removed or its view
        // destroyed, and against a missing cache entry.
        if (isRemoved() || response == null || getView() == null) return;
        FoodWithAccurateCalory food = FastJsonUtils.fromJson(response, FoodWithAccurateCalory.class);
        if (food == null) return;
        ((TextView) getView().findViewById(R.id.tv_food_name)).setText(food.name);
        ((TextView) getView().findViewById(R.id.tv_calory_amount)).setText(
                String.format("%s千卡/100克", food.calory));
        // Without a thumbnail URL, the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(food.thumb_image_url)) {
            ImageLoaderProxy.load(food.thumb_image_url, (ImageView) getView().findViewById(R.id.iv_food_img));
        }
        // Only FoodDetailV2Activity receives the detail. Under any other host the page still shows
        // the food, but nothing is handed on.
        if (getActivity() instanceof FoodDetailV2Activity) {
            FoodDetail detail = new FoodDetail();
            detail.code = food.code;
            detail.name = food.name;
            detail.thumb_image_url = food.thumb_image_url;
            detail.large_image_url = food.large_image_name;
            ((FoodDetailV2Activity) getActivity()).setFoodDetail(detail);
        }
    }

    /**
     * Static with a weak reference so that a pending request does not keep the fragment alive.
     */
    private static class FoodDetailCallback extends OkHttpCallback {
        WeakReference<FoodDetailV2NewFragment> weakReference;

        FoodDetailCallback(FoodDetailV2NewFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void ok(JSONObject response) {
            super.ok(response);
            // get returns null once the fragment has been garbage collected, and the response is
            // then dropped.
            FoodDetailV2NewFragment fragment = weakReference.get();
            if (fragment != null) {
                fragment.onFoodDetail(response);
            }
        }
    }
}
