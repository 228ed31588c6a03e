/*
 * A footer view for load-more lists that shows a circular progress bar while loading and a text
 * message when loading fails or nothing more remains. Each of the three LoadMoreUIHandle methods
 * records a LoadStatus and then swaps visibility between the progress bar and the text. The
 * constructor inflates the footer layout into this frame and puts the view in the loading state.
 * Callers can read the recorded state through getStatus.
 */
package com.veldatia.one.widgets.loadmoreui;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldatia.one.R;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

public class DefLoadUI extends FrameLayout implements LoadMoreUIHandle {

    /**
     * Visible only in the LOAD state; assigned in init, which runs during construction.
     */
    private CircleProgressBar pb;
    private TextView          tv;
    /**
     * Last state set by load, loadFail or noMore; it reads LOAD right after construction because
     * init calls load.
     */
    private LoadStatus        status;

    /**
     * Both shorter constructors chain to the three-argument one, so init runs once whichever is
     * used.
     */
    public DefLoadUI(@NonNull Context context) {
        this(context, null);
    }

    public DefLoadUI(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefLoadUI(@NonNull Context context, @Nullable AttributeSet attrs,
                     @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Full width, with the height wrapping the inflated footer content.
        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        // With this as the root, the layout is attached to this frame and the root is returned, so
        // contentView is this view.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout
                .layout_loadmore_bottom, this);
        pb = (CircleProgressBar) contentView.findViewById(R.id.pb);
        tv = (TextView) contentView.findViewById(R.id.tv);
        // Default colour, which setLoadingMoreProgressbarColors can replace later.
        pb.setColorSchemeResources(R.color.primary_green_color);
        load();
    }

    @Override
    public void load() {
        setStatus(LoadStatus.LOAD);
        // Visibility is checked first so the setter runs only when the state actually changes.
        if (pb.getVisibility() != VISIBLE) {
            pb.setVisibility(VISIBLE);
        }
        if (tv.getVisibility() != GONE) {
            tv.setVisibility(GONE);
        }
    }

    @Override
    public void loadFail() {
        setStatus(LoadStatus.LOAD_FAIL);
        if (pb.getVisibility() != GONE) {
            pb.setVisibility(GONE);
        }
        if (tv.getVisibility() != VISIBLE) {
            tv.setVisibility(VISIBLE);
        }
        // Unlike load, both failure and no-more states show a message read from resources on each
        // call.
        String error = getResources().getString(R.string.lm_load_fail);
        if (!error.equals(tv.getText())) {
            tv.setText(error);
        }
    }

    @Override
    public void noMore() {
        setStatus(LoadStatus.NO_MORE);
        if (pb.getVisibility() != GONE) {
            pb.setVisibility(GONE);
        }
        if (tv.getVisibility() != VISIBLE) {
            tv.setVisibility(VISIBLE);
        }
        String noMore = getResources().getString(R.string.lm_no_more_2);
        if (!noMore.equals(tv.getText())) {
            tv.setText(noMore);
        }
    }

    /**
     * Updates only the recorded status; the views keep whatever visibility they last had.
     */
    public void setStatus(LoadStatus s) {
        this.status = s;
    }

    public LoadStatus getStatus() {
        return status;
    }

    /**
     * 设置ProgressBar颜色
     *
     * @param colors int...
     */
    public void setLoadingMoreProgressbarColors(int... colors) {
        if (pb != null) {
            pb.setColorSchemeColors(colors);
        }
    }

}
