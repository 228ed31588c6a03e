/*
 * Contract for a load-more footer, switched between three LoadStatus states.
 */
package com.veldatia.one.widgets.loadmoreui;

public interface LoadMoreUIHandle {

    enum LoadStatus {
        LOAD, LOAD_FAIL, NO_MORE
    }

    void load();

    void loadFail();

    void noMore();

}
