/*
 * Maps an emoji code to a drawable id, looked up by name when constructed, and wraps the code in
 * [e]...[/e] markers for text.
 */
package com.veldatia.one.model.status;

import android.content.Context;

public class Emoji {
    public String unified_code;
    public int imageId;
    public final static String DRAWABLE_PREFIX = "emoji_0x";

    private Context mContext;

    public Emoji(Context context, String unified_code) {
        this.unified_code = unified_code;
        mContext = context;
        // mContext must already be set here, because getImageId reads it.
        this.imageId = getImageId(unified_code);
    }

    private int getImageId(String unified_code) {
        // getIdentifier returns 0 when no drawable named emoji_0x plus the code exists, so imageId
        // can be 0.
        return mContext.getResources().getIdentifier(DRAWABLE_PREFIX + unified_code,
                "drawable", mContext.getPackageName());
    }

    public String getCode() {
        return "[e]" + unified_code + "[/e]";
    }
}
