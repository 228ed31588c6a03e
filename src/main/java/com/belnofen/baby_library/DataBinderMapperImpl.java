/*
 * Resolves a layout resource id to its binding in two steps. INTERNAL_LAYOUT_ID_LOOKUP turns the
 * resource id into a small local constant, and the switch on that constant checks the root view's
 * tag before building the binding. getLayoutId runs the other way, from tag string to resource id,
 * through InnerLayoutIdLookup, while convertBrIdToString reads InnerBrLookup. The layout tables
 * must list the same two layouts and the same _0 tags, or a binding request and a tag lookup will
 * disagree.
 */
package com.belnofen.baby_library;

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
     * The local constants start at 1 because SparseIntArray.get returns 0 for an absent key, so 0
     * means the layout is not one of this module's.
     */
    private static final int LAYOUT_ACTIVITYBABYHEALTHHOME = 1;
    private static final int LAYOUT_FRAGMENTBABYGENE = 2;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belnofen.baby_library.R.layout.activity_baby_health_home, LAYOUT_ACTIVITYBABYHEALTHHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belnofen.baby_library.R.layout.fragment_baby_gene, LAYOUT_FRAGMENTBABYGENE);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // A layout id from another module reads back 0, so the method returns null without
        // touching the view.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A layout of this module whose root view has no tag throws rather than returning
            // null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYBABYHEALTHHOME: {
                    // Only the tag ending in _0 is accepted. Any other tag on this layout reaches
                    // the throw below.
                    if ("layout/activity_baby_health_home_0".equals(tag)) {
                        return new com.belnofen.baby_library.databinding.ActivityBabyHealthHomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_baby_health_home is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTBABYGENE: {
                    if ("layout/fragment_baby_gene_0".equals(tag)) {
                        return new com.belnofen.baby_library.databinding.FragmentBabyGeneBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_baby_gene is invalid. Received: " + tag);
                }
            }
        }
        // Null here means the id is not one of this module's two layouts.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below never goes out
        // of range.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked. Even a known layout whose tag is present
            // reaches the final null, because this overload constructs no binding.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same result an unknown tag gets below.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The value is unboxed only after the null check, so an unknown tag such as layout/other_0
        // yields 0 instead of a NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids 0 to 11 resolve to names; any other id returns null from SparseArray.get.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // This is the same single base-adapters dependency as the account library's mapper, in a
        // new list on each call.
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        /**
         * Capacity 12 covers ids 0 to 11. Ids 0 to 10 carry the same names as the account
         * library's table.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(12);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "viewModel");
            sKeys.put(2, "Item");
            sKeys.put(3, "item");
            sKeys.put(4, "data");
            sKeys.put(5, "msgClick");
            sKeys.put(6, "vm");
            sKeys.put(7, "longClick");
            sKeys.put(8, "tag");
            sKeys.put(9, "text");
            sKeys.put(10, "click");
            // baby is the one BR name this module adds beyond the shared set.
            sKeys.put(11, "baby");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * The keys are the exact tag strings that getDataBinder compares against. The values are
         * the resource ids that INTERNAL_LAYOUT_ID_LOOKUP maps from, so a layout added to one
         * table must be added to both.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(2);

        static {
            sKeys.put("layout/activity_baby_health_home_0", com.belnofen.baby_library.R.layout.activity_baby_health_home);
            sKeys.put("layout/fragment_baby_gene_0", com.belnofen.baby_library.R.layout.fragment_baby_gene);
        }
    }
}
