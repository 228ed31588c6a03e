// Stand-in for the chaowen comment library (com.chaowen.commentlibrary.emoji), a local module not in the tree: an EditText that takes text with emojis.
package com.chaowen.commentlibrary.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {
    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
