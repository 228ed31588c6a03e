// Stand-in for FlexboxLayout 1.0 (com.google.android.flexbox), not on Maven Central for the support library: how the free space of a line is shared around its items.
package com.google.android.flexbox;

public @interface JustifyContent {
    int FLEX_START = 0;
    int FLEX_END = 1;
    int CENTER = 2;
    int SPACE_BETWEEN = 3;
    int SPACE_AROUND = 4;
}
