// Stand-in for Skeleton (com.ethanhua.skeleton), not on Maven Central: puts a placeholder layout in the view's place in its parent and puts the view back on hide.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen implements SkeletonScreen {
    private final View actualView;
    private final int layoutRes;
    private View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        actualView = builder.view;
        layoutRes = builder.layoutRes;
    }

    @Override
    public void show() {
        ViewGroup parent = (ViewGroup) actualView.getParent();
        if (parent == null || skeletonView != null) {
            return;
        }
        int index = parent.indexOfChild(actualView);
        ViewGroup.LayoutParams lp = actualView.getLayoutParams();
        skeletonView = LayoutInflater.from(actualView.getContext()).inflate(layoutRes, parent, false);
        parent.removeView(actualView);
        parent.addView(skeletonView, index, lp);
    }

    @Override
    public void hide() {
        if (skeletonView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) skeletonView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(skeletonView);
            parent.removeView(skeletonView);
            parent.addView(actualView, index, skeletonView.getLayoutParams());
        }
        skeletonView = null;
    }

    public static class Builder {
        private final View view;
        private int layoutRes;
        private boolean shimmer = true;

        public Builder(View view) {
            this.view = view;
        }

        public Builder load(int skeletonLayoutResID) {
            layoutRes = skeletonLayoutResID;
            return this;
        }

        /** Whether the placeholder shines; this one is drawn still either way. */
        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
