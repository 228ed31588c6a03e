// Stand-in for FlexboxLayout 1.0 (com.google.android.flexbox), not on Maven Central for the support library: the direction items are placed in.
package com.google.android.flexbox;

public @interface FlexDirection {
    int ROW = 0;
    int ROW_REVERSE = 1;
    int COLUMN = 2;
    int COLUMN_REVERSE = 3;
}
