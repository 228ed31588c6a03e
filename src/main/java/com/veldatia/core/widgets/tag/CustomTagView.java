package com.veldatia.core.widgets.tag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * A text view that shows a tag (e.g. "限时购") in front of its text. The tag is drawn from the
 * layout set with setLayoutResource (a TextView, or a layout whose first TextView takes the tag)
 * and placed as an image at the start of the first line.
 */
public class CustomTagView extends AppCompatTextView {

    private int layoutResource;

    public CustomTagView(Context context) {
        super(context);
    }

    public CustomTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLayoutResource() {
        return layoutResource;
    }

    public void setLayoutResource(int layoutResource) {
        this.layoutResource = layoutResource;
    }

    /**
     * Without a tag (or a tag layout) only the content is shown.
     */
    public void setContentAndTag(String content, String tag) {
        String text = content == null ? "" : content;
        if (TextUtils.isEmpty(tag) || layoutResource == 0) {
            setText(text);
            return;
        }
        View tagView = LayoutInflater.from(getContext()).inflate(layoutResource, null);
        TextView tagText = findTextView(tagView);
        if (tagText == null) {
            setText(text);
            return;
        }
        tagText.setText(tag);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tagView.measure(spec, spec);
        int width = Math.max(tagView.getMeasuredWidth(), 1);
        int height = Math.max(tagView.getMeasuredHeight(), 1);
        tagView.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        tagView.draw(new Canvas(bitmap));
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setBounds(0, 0, width, height);
        SpannableString spannable = new SpannableString(tag + " " + text);
        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, tag.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
