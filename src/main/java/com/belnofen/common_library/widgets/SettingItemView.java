/*
 * A settings row that wraps an inflated layout holding a left icon, a title with an optional dot,
 * an optional subtitle, right-side text and image indicators, and top and bottom dividers. The
 * constructor reads the XML attributes into fields, inflates the row layout and looks up its child
 * views. onFinishInflate then sets the content height and passes each stored attribute through the
 * public setters. The same setters are meant for callers at runtime, so XML setup and code updates
 * share one path.
 */
package com.belnofen.common_library.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnofen.common_library.R;
import com.belnofen.common_library.utils.ViewUtils;

public class SettingItemView extends FrameLayout {

    ImageView iv_icon;
    TextView tv_title, tv_subtitle;
    ImageView view_indicate;
    View view_content;
    View view_bottom_divider;

    /**
     * The XML attributes are held here between the constructor and onFinishInflate, because the
     * setters run only after inflation finishes.
     */
    private Drawable mIcon;
    private String mTitle, mSubTitle;
    private String mTextIndicator;
    private Drawable mIndicator;
    private boolean mTopDivider;
    private boolean mBottomDivider;
    View view_top_divider;
    TextView tv_indicate;
    View titlePointView;
    private View mView;
    /**
     * Pixel height applied to view_content. It defaults to ViewUtils.dip2px(context, 60) when
     * siv_height is absent.
     */
    private int height;

    /**
     * Must run after addView, because findViewById searches this view's children and the inflated
     * row only becomes one at that point.
     */
    private void initView() {
        view_content = findViewById(R.id.view_content);
        view_top_divider = findViewById(R.id.view_top_divider);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        tv_indicate = (TextView) findViewById(R.id.tv_indicate);
        view_indicate = (ImageView) findViewById(R.id.view_indicate);
        view_bottom_divider = findViewById(R.id.view_bottom_divider);
        titlePointView = findViewById(R.id.view_title_point);
    }


    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("InflateParams")
    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing 0 for defStyleAttr here means theme default styles are not consulted, even
        // though the constructor receives defStyleAttr.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        mIcon = typedArray.getDrawable(R.styleable.SettingItemView_siv_icon);
        mTitle = typedArray.getString(R.styleable.SettingItemView_siv_title);
        mSubTitle = typedArray.getString(R.styleable.SettingItemView_siv_sub_title);
        mTextIndicator = typedArray.getString(R.styleable.SettingItemView_siv_text_indicator);
        mIndicator = typedArray.getDrawable(R.styleable.SettingItemView_siv_icon_indicator);
        mTopDivider = typedArray.getBoolean(R.styleable.SettingItemView_siv_top_divider, false);
        mBottomDivider = typedArray.getBoolean(R.styleable.SettingItemView_siv_bottom_divider, false);
        height = typedArray.getDimensionPixelSize(R.styleable.SettingItemView_siv_height, ViewUtils.dip2px(context, 60));
        // The TypedArray is recycled right after all reads. Any further read from it after this
        // line would be invalid.
        typedArray.recycle();
        // Inflating with a null root drops the layout attributes on the inflated root.
        // addView(View) then gives it FrameLayout's default params.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.view_setting_item, null);
        addView(mView);
        initView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mView.setId(getId());
        // The params object is changed in place. This works because it happens before the first
        // layout pass uses it.
        ViewGroup.LayoutParams layoutParams = view_content.getLayoutParams();
        layoutParams.height = height;
        setIcon(mIcon);
        setTitle(mTitle);
        setSubTitle(mSubTitle);
        setIndicateText(mTextIndicator);
        setIndicatorIcon(mIndicator);
        isShowTopDivider(mTopDivider);
        setBottomDivider(mBottomDivider);
    }

    /**
     * A null drawable hides the right-side image, and a non-null one both shows it and sets it.
     */
    public void setIndicatorIcon(Drawable drawable) {
        if (null != drawable) {
            view_indicate.setVisibility(View.VISIBLE);
            view_indicate.setImageDrawable(drawable);
        } else {
            view_indicate.setVisibility(View.GONE);
        }
    }


    /**
     * 控制下边界线
     *
     * @param use
     */
    public void setBottomDivider(boolean use) {
        // The cast requires the divider's parent in view_setting_item to be a LinearLayout. The
        // left margin is set to 0 only when the divider is shown and is never restored when it is
        // hidden.
        if (use) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_bottom_divider.getLayoutParams();
            params.leftMargin = 0;
        }
        view_bottom_divider.setVisibility(use ? View.VISIBLE : View.GONE);
    }

    public void isShowTopDivider(boolean isShow) {
        view_top_divider.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置主标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // A null or empty title returns early, so the text set earlier stays. It is not cleared.
        if (TextUtils.isEmpty(title))
            return;
        tv_title.setText(title);
    }

    /**
     * 设置主标题颜色
     *
     * @param color
     */
    public void setTitleColor(int color) {
        tv_title.setTextColor(color);
    }

    /**
     * 设置副标题
     *
     * @param title
     */
    public void setSubTitle(String title) {
        // Unlike setTitle, an empty subtitle hides its view, so the layout collapses that line.
        if (TextUtils.isEmpty(title)) {
            tv_subtitle.setVisibility(View.GONE);
        } else {
            tv_subtitle.setVisibility(View.VISIBLE);
            tv_subtitle.setText(title);
        }
    }

    /**
     * 设置右侧区域的文字内容
     *
     * @param title
     */
    public void setIndicateText(String title) {
        // Empty text returns without hiding tv_indicate. Text shown earlier stays visible, and the
        // view keeps whatever visibility the layout gives it.
        if (TextUtils.isEmpty(title))
            return;
        tv_indicate.setVisibility(View.VISIBLE);
        tv_indicate.setText(title);
    }

    /**
     * 设置右侧区域文字内容颜色
     *
     * @param color
     */
    public void setIndicateTextColor(int color) {
        tv_indicate.setTextColor(color);
    }

    /**
     * 是否显示右侧图片
     *
     * @param isShow
     */
    public void setIndicateVisibility(boolean isShow) {
        view_indicate.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置左侧图片
     *
     * @param drawable
     */
    public void setIcon(Drawable drawable) {
        // Null hides the left icon, and a non-null drawable is set before the icon is made
        // visible.
        if (null == drawable) {
            iv_icon.setVisibility(View.GONE);
            return;
        }
        iv_icon.setImageDrawable(drawable);
        iv_icon.setVisibility(View.VISIBLE);
    }

    /**
     * 显示或者隐藏标题上的小圆点
     *
     * @param show
     */
    public void showTitlePoint(boolean show) {
        if (show) {
            titlePointView.setVisibility(View.VISIBLE);
        } else {
            titlePointView.setVisibility(View.GONE);
        }
    }
}
