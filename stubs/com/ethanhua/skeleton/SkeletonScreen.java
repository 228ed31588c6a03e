// Stand-in for Skeleton (com.ethanhua.skeleton), not on Maven Central: a placeholder shown in a view's place until hidden.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
