/*
 * Shows a bottom popup with two linked wheels for picking a food category and then one of its
 * tags, using JSON that the constructor parses once. Parsing fills an array of category names and
 * a map from each name to its tag names. The popup, its views and the wheel adapters are built on
 * the first show for a given context. Turning the first wheel reloads the second wheel from the
 * map, and each wheel change refreshes the two current selections. Confirm passes the current pair
 * to the registered listener and closes the popup.
 */
package com.veldatia.one.app.home.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.ViewFinder;
import com.veldatia.one.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class FoodTagsPopWindow implements View.OnClickListener,
        OnWheelChangedListener {

    /**
     * Also records which context the popup was built for; createPopWindow skips rebuilding while
     * the context is unchanged.
     */
    private Context mContext;
    private PopupWindow popWindow;
    private LinearLayout popLayout;

    private WheelView mWheelOne;
    private WheelView mWheelTwo;

    private String[] mFoodOne;
    /**
     * Keyed by category name, and each parsed name gets a non-empty array. If two categories share
     * a name, the later one's tags replace the earlier one's.
     */
    private Map<String, String[]> mFoodTagsMap = new HashMap<>();
    private String mCurrentFoodOne;
    private String mCurrentFoodTwo;

    private Animation inAnim;
    private ViewFinder finder;

    private onFoodChangeListener mFoodChangeListener;

    public FoodTagsPopWindow(String json) {
        initJsonData(json);
    }

    private void createPopWindow(Context context, String foodOne, String foodTwo) {
        // A later call with the same context returns here, so the foodOne and foodTwo passed then
        // are ignored and the popup keeps its last selection.
        if (mContext == context) {
            return;
        }
        mContext = context;
        // These values survive only when there are no categories. Otherwise locationToRegions,
        // which runs inside createContentView below, replaces them with the first category and its
        // first tag.
        mCurrentFoodOne = foodOne;
        mCurrentFoodTwo = foodTwo;
        popWindow = new PopupWindow(createContentView(), LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(false);

        // Loaded once here and replayed on popLayout each time show runs.
        inAnim = AnimationUtils.loadAnimation(mContext, R.anim.bottom_in);
    }

    private void initJsonData(String json) {
        // Empty input leaves mFoodOne null, and the wheels then get no adapters.
        if (TextUtil.isEmpty(json)) {
            return;
        }

        // Counts the categories whose tags were also stored, so a failure can trim mFoodOne to
        // just those.
        int count = 0;
        try {
            JSONArray jsonArray = new JSONObject(json).getJSONArray("classification_tags");
            String oneName;
            String[] twoList;
            mFoodOne = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                oneName = item.getString("name");
                mFoodOne[i] = oneName;

                JSONArray catalogues;
                try {
                    catalogues = item.getJSONArray("children");
                } catch (Exception e) {
                    catalogues = null;
                }

                if (catalogues != null && catalogues.length() > 0) {
                    twoList = new String[catalogues.length()];
                    for (int j = 0; j < catalogues.length(); j++) {
                        twoList[j] = catalogues.getJSONObject(j).getString("name");
                    }
                    mFoodTagsMap.put(oneName, twoList);
                } else {
                    // A tag with no children still gets one placeholder entry, so the second
                    // wheel is never empty.
                    twoList = new String[]{"无"};
                    mFoodTagsMap.put(oneName, twoList);
                }
                count++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Trims away the failed category and any after it. For example, with five categories
            // and an error while reading the third, count is 2 and mFoodOne keeps the first two,
            // each already mapped to its tags.
            if (mFoodOne != null && count < mFoodOne.length) {
                mFoodOne = Arrays.copyOf(mFoodOne, count);
            }
        }
    }

    /**
     * ViewFinder must exist before findView uses it, and findView must bind the wheels before
     * locationToRegions gives them adapters.
     */
    private View createContentView() {
        View contentView = View.inflate(mContext, R.layout.layout_pop_food_tags, null);
        finder = new ViewFinder(contentView);
        findView();
        locationToRegions();
        return contentView;
    }

    private void findView() {
        popLayout = finder.find(R.id.popLayout);
        mWheelOne = finder.find(R.id.food_tag_one);
        mWheelTwo = finder.find(R.id.food_tag_two);

        mWheelOne.setWheelForeground(R.drawable.wheel_val_black);
        mWheelTwo.setWheelForeground(R.drawable.wheel_val_black);
        mWheelOne.setVisibleItems(3);
        mWheelTwo.setVisibleItems(3);

        // The close and confirm ids come from a different R class than the layout's other views,
        // and onClick compares against those same ids.
        finder.find(com.veldatia.boohee_shop.R.id.iv_close).setOnClickListener(this);
        finder.find(com.veldatia.boohee_shop.R.id.tv_confirm).setOnClickListener(this);
        finder.find(R.id.view_blank).setOnClickListener(this);
    }

    private void locationToRegions() {
        String[] locations = mFoodOne;
        // With no categories, the wheels get neither adapters nor listeners, so turning them never
        // changes the selection.
        if (locations != null && locations.length > 0) {
            ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(mContext, locations);
            adapter.setTextSize(14);

            mWheelOne.setViewAdapter(adapter);
            mCurrentFoodOne = mFoodOne[0];

            String[] areas = mFoodTagsMap.get(mCurrentFoodOne);
            // Every mapped category has at least one tag, so index 0 exists.
            mCurrentFoodTwo = areas[0];

            adapter = new ArrayWheelAdapter<>(mContext, areas);
            adapter.setTextSize(14);

            mWheelTwo.setViewAdapter(adapter);
            mWheelTwo.setCurrentItem(0);

            mWheelOne.addChangingListener(this);
            mWheelTwo.addChangingListener(this);
        }
    }

    private void updateOne() {
        int pCurrent = mWheelOne.getCurrentItem();
        mCurrentFoodOne = mFoodOne[pCurrent];

        // A name with no map entry falls back to the same single placeholder used during parsing.
        String[] areas = mFoodTagsMap.get(mCurrentFoodOne);
        if (areas == null) {
            areas = new String[]{"无"};
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(mContext, areas);
        adapter.setTextSize(14);

        mWheelTwo.setViewAdapter(adapter);
        // The second wheel returns to its first tag whenever the category changes. updateTwo then
        // reads that tag, so mCurrentFoodTwo stays in step.
        mWheelTwo.setCurrentItem(0);
        updateTwo();
    }

    private void updateTwo() {
        int pCurrent = mWheelTwo.getCurrentItem();
        // Looks up the current category's tags again, so mCurrentFoodOne must already be set.
        mCurrentFoodTwo = mFoodTagsMap.get(mCurrentFoodOne)[pCurrent];
    }

    private void show(Context context) {
        if (popWindow != null && !popWindow.isShowing()) {
            // Opens the popup along the bottom edge. popLayout then plays the slide-in animation.
            popWindow.showAtLocation(new View(context), Gravity.BOTTOM, 0, 0);
            popLayout.startAnimation(inAnim);
        }
    }

    public synchronized boolean isShowing() {
        return popWindow != null && popWindow.isShowing();
    }

    public synchronized void dismiss() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    public synchronized void showRegionsPopWindow(Context context, String foodOne, String foodTwo) {
        createPopWindow(context, foodOne, foodTwo);
        show(context);
    }

    public void setFoodTagChangeListener(onFoodChangeListener listener) {
        this.mFoodChangeListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.veldatia.boohee_shop.R.id.iv_close) {
            dismiss();
        } else if (id == com.veldatia.boohee_shop.R.id.tv_confirm) {
            // Nothing is reported while either selection is null, but the popup closes either way.
            if (mFoodChangeListener != null && mCurrentFoodOne != null && mCurrentFoodTwo != null) {
                mFoodChangeListener.onChange(mCurrentFoodOne, mCurrentFoodTwo);
            }
            dismiss();
        } else if (id == R.id.view_blank) {
            dismiss();
        }
        // The analytics helper runs for every click, after the click has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mWheelOne) {
            updateOne();
        } else if (wheel == mWheelTwo) {
            updateTwo();
        }
    }

    public interface onFoodChangeListener {
        /**
         * @param oneStr 食物分类
         * @param twoStr 食物标签
         */
        void onChange(String oneStr, String twoStr);
    }
}
