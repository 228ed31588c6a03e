/*
 * Data binding asks this mapper for the binding of a layout, and it answers for three layouts.
 * First, a layout resource id is turned into a small internal number. Next, the root view's tag is
 * checked against the exact tag that layout must carry. Then the matching generated binding class
 * is built. Two nested lookups map tags back to layout ids and binding variable ids back to their
 * names. The mapper also lists the base adapters mapper as a dependency.
 */
package com.veldatia.tools_library;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Maps this module's data-binding layouts to their generated binding classes. */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Internal numbers start at 1 because SparseIntArray.get returns 0 for an unknown key, so 0
     * marks a layout this mapper does not serve.
     */
    private static final int LAYOUT_ACTIVITYMOONGUIDE = 1;
    private static final int LAYOUT_ACTIVITYRESTRECORD = 2;
    private static final int LAYOUT_ACTIVITYSLEEPDAILY = 3;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.veldatia.tools_library.R.layout.activity_moon_guide, LAYOUT_ACTIVITYMOONGUIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.veldatia.tools_library.R.layout.activity_rest_record, LAYOUT_ACTIVITYRESTRECORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.veldatia.tools_library.R.layout.activity_sleep_daily, LAYOUT_ACTIVITYSLEEPDAILY);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout from another module maps to 0, which skips the block and returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root has no tag cannot be matched, so this throws rather than
            // returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYMOONGUIDE: {
                    // The tag must match exactly. A root tagged for another configuration or
                    // another layout fails here with IllegalArgumentException.
                    if ("layout/activity_moon_guide_0".equals(tag)) {
                        return new com.belnofen.moon_library.databinding.ActivityMoonGuideBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_moon_guide is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYRESTRECORD: {
                    if ("layout/activity_rest_record_0".equals(tag)) {
                        return new com.veldatia.tools_library.databinding.ActivityRestRecordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_rest_record is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYSLEEPDAILY: {
                    if ("layout/activity_sleep_daily_0".equals(tag)) {
                        return new com.veldatia.tools_library.databinding.ActivitySleepDailyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sleep_daily is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller that this mapper has no binding for the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An empty or null array gives null before any lookup.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // For a known layout this only checks that the first view has a tag. It builds no binding
        // and returns null in every case.
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Maps a tag such as layout/activity_sleep_daily_0 back to its layout id. A null or
        // unknown tag gives 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Names the binding variables: 0 is _all and 1 is viewModel. SparseArray.get returns null
        // for any other id.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        // Names the base adapters mapper as a dependency, so data binding can also reach the
        // bindings that mapper knows.
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(2);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "viewModel");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(3);

        static {
            sKeys.put("layout/activity_moon_guide_0", com.veldatia.tools_library.R.layout.activity_moon_guide);
            sKeys.put("layout/activity_rest_record_0", com.veldatia.tools_library.R.layout.activity_rest_record);
            sKeys.put("layout/activity_sleep_daily_0", com.veldatia.tools_library.R.layout.activity_sleep_daily);
        }
    }
}
