// Stand-in for vlayout (com.alibaba.android.vlayout), not on Maven Central: a section of one full-width item meant to stick at the top; here it is laid out in place.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class StickyLayoutHelper extends LayoutHelper {
    public StickyLayoutHelper() {
    }
}
