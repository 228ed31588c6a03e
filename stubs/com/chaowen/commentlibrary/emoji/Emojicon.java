// Stand-in for the chaowen comment library (com.chaowen.commentlibrary.emoji), a local module not in the tree: one emoji, as the text it inserts.
package com.chaowen.commentlibrary.emoji;

import java.io.Serializable;

public class Emojicon implements Serializable {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
