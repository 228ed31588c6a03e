package com.veldatia.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belnofen.common_library.adapter.ArrayPagerAdapter;

import java.util.List;

/**
 * The older screens' pager over a list of fragments with their tab titles.
 */
public class FragmentAdapter extends ArrayPagerAdapter {

    public FragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
