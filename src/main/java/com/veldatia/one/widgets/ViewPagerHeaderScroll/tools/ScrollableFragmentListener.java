package com.veldatia.one.widgets.ViewPagerHeaderScroll.tools;

public interface ScrollableFragmentListener {
    /**
     * Called once the fragment is available.
     *
     * @param position list item index
     */
    public void onFragmentAttached(ScrollableListener fragment, int position);

    /**
     * Counterpart of onFragmentAttached, taking the same fragment and position arguments.
     */
    public void onFragmentDetached(ScrollableListener fragment, int position);
}
