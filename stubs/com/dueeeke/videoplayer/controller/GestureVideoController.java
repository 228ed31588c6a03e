// Stand-in for DKVideoPlayer's GestureVideoController: a frame that inflates the subclass's layout over the video; the lock switch is kept (the stand-in handles no gestures).
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class GestureVideoController extends FrameLayout {

    private boolean locked;

    public GestureVideoController(Context context) {
        this(context, null);
    }

    public GestureVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
        if (getLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        onLockStateChanged(locked);
    }

    protected void onLockStateChanged(boolean isLocked) {
    }
}
