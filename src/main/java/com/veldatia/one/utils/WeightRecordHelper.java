package com.veldatia.one.utils;

import android.support.v4.app.Fragment;

/**
 * WeightRecordHelperV2 for a fragment: records and photos go through the fragment's activity.
 */
public class WeightRecordHelper extends WeightRecordHelperV2 {

    public WeightRecordHelper(Fragment fragment) {
        super(fragment.getActivity());
    }
}
