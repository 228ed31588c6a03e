package com.veldatia.one.widgets;

/**
 * The grid gaps of SpaceItemDecoration2, under the name its other callers use.
 */
public class SpaceItemDecoration3 extends SpaceItemDecoration2 {

    public SpaceItemDecoration3(int space) {
        super(space);
    }
}
