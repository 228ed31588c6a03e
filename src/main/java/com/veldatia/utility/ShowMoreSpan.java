/*
 * A clickable text span that, when tapped inside a TextView whose tag under the post id key is an
 * Integer, opens the comment list screen for that post.
 */
package com.veldatia.utility;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.status.CommentListActivity;

public class ShowMoreSpan extends MyURLSpan {
    public ShowMoreSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        // Both checks guard the cast below; a tap on a view that is not a TextView, or whose tag
        // is missing or not an Integer, does nothing.
        if ((widget instanceof TextView) && (widget.getTag(R.id.timeline_post_id) instanceof Integer)) {
            Context context = widget.getContext();
            int postId = ((Integer) widget.getTag(R.id.timeline_post_id)).intValue();
            CommentListActivity.startActivity(context, postId, null, false);
        }
    }
}
