/*
 * Base for fragments hosted in a challenge activity. It declares a title and a first-load hook,
 * and it exposes a public isFirstLoad flag that starts true. Subclasses can reset the host's
 * bottom text, click handler and header visibility.
 */
package com.veldatia.one.ui.fragment;

import com.veldatia.core.app.BaseFragment;
import android.content.res.Resources;
import android.view.View;

import com.veldatia.one.widgets.ViewPagerHeaderScroll.tools.ScrollableListener;
import com.veldatia.one.ui.BaseChallengeActivity;

public abstract class BaseChallegeFragment extends BaseFragment implements ScrollableListener {

    public static final String CHALLENGE_NAME = "challenge_name";
    public static final String CHALLENGE_ID = "challenge_id";
    public boolean isFirstLoad = true;

    public abstract void firstLoad();

    /**
     * Returns the fragment's title.
     */
    public abstract CharSequence getTitle(Resources resources);

    /**
     * Resets the host activity's bottom text and header info.
     */
    public void refreshBaseView() {
        if (getActivity() != null) {
            // The cast requires the host to be a BaseChallengeActivity; any other host throws
            // ClassCastException.
            BaseChallengeActivity activity = (BaseChallengeActivity) getActivity();
            activity.setBottomTextGone();
            activity.setHeaderInfoVisible(View.VISIBLE);
            activity.setBottomTextClick(null);
        }
    }


}
