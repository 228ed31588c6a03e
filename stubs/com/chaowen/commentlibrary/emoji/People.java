// Stand-in for the chaowen comment library (com.chaowen.commentlibrary.emoji), a local module not in the tree: the faces and people emojis offered in the picker.
package com.chaowen.commentlibrary.emoji;

public final class People {
    /** The emoticons block, U+1F600 to U+1F64F. */
    public static final Emojicon[] DATA = new Emojicon[0x50];

    static {
        for (int i = 0; i < DATA.length; i++) {
            DATA[i] = Emojicon.fromCodePoint(0x1F600 + i);
        }
    }

    private People() {
    }
}
