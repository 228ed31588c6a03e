/*
 * Contract for showing a skeleton placeholder from a layout id and hiding it.
 */
package com.veldatia.one.widgets.skeleton;

public interface SkeletonScreen {

    public SkeletonScreen show(int layoutId);


    public SkeletonScreen hide();

}
