package com.veldatia.one.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

/**
 * Link inside post and comment text, drawn in the link colour without underline. "@nickname"
 * opens that user's timeline; any other url (web page or app scheme link) goes to BooheeScheme.
 */
public class MyURLSpan extends URLSpan {

    /**
     * The user timeline screen, named by class as it has no route.
     */
    private static final String USER_TIMELINE_ACTIVITY = "com.veldatia.one.app.discover.ui.activity.UserTimelineActivity";

    public MyURLSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        Context context = widget.getContext();
        String url = getURL();
        if (url == null) {
            return;
        }
        if (url.startsWith("@")) {
            Intent intent = new Intent().setClassName(context, USER_TIMELINE_ACTIVITY);
            intent.putExtra("nickname", url.substring(1));
            context.startActivity(intent);
        } else {
            BooheeScheme.handleUrl(context, url);
        }
    }
}
