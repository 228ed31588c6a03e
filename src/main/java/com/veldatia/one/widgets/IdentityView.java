/*
 * Builds, in code, a circular avatar centred in a ConstraintLayout and a badge image placed on a
 * circle around the avatar's centre through a circle constraint. The avatar size, border colour
 * and width, and badge angle are read once from attributes. setNormal hides the badge, uses the
 * grey border and pads the view. setEasyVip shows a crown sized to a fraction of the avatar with a
 * gold border and no padding. setIdentity shows any drawable at a chosen angle on the avatar's
 * edge.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Constraints;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldatia.one.MyApplication;
import com.veldatia.one.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 用户头像身份标签
 */
public class IdentityView extends ConstraintLayout {
    private ImageView       tipIv;
    private CircleImageView civAvatar;
    private int             avatarWidth;
    private int             borderWidth;
    /**
     * Badge angle in degrees, measured clockwise from the top of the avatar; 45 puts it at upper
     * right.
     */
    private float           angle        = 45;
    /**
     * Fraction of the avatar width used for the crown's size and, times 0.3, for the padding.
     */
    private float           scaling      = .3F;
    /**
     * Extra radius beyond the avatar's edge, so the crown sits slightly outside the circle.
     */
    private int             Offset;
    private int             defaultBorderColor = Color.parseColor("#F5F6FA");
    /**
     * Unlike the grey colour, the gold border has no attribute and cannot be changed from XML.
     */
    private int             easyVipBorderColor = Color.parseColor("#EDC56C");

    private Context mContext;

    public IdentityView(Context context) {
        this(context, null);
    }

    public IdentityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        borderWidth = dp2px(1);
        initAttrs(attrs);
        initViews();
        // In the layout editor preview, a sample image with the grey border is shown.
        if (isInEditMode()) {
            setGrayBorderColor(civAvatar);
            civAvatar.setImageResource(R.drawable.push);
        }
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes
                (attrs, R.styleable.IdentityView);
        // Attributes are read by position 0 to 3 within the styleable, so they depend on its
        // declared order; avatar width defaults to 60dp.
        angle = typedArray.getFloat(0, angle);
        avatarWidth = typedArray.getLayoutDimension(3,
                dp2px(60));
        defaultBorderColor = typedArray.getColor(1,
                defaultBorderColor);
        borderWidth = typedArray.getLayoutDimension(2,
                dp2px(1));
        typedArray.recycle();
        // 偏移按头像宽度缩放，宽 40dp 时为 4.5dp
        Offset = (int) (avatarWidth / (dp2px(40) * 1.0f) * dp2px(4.5f));
    }

    private void initViews() {
        civAvatar = new CircleImageView(mContext);
        civAvatar.setId(R.id.civ_avatar);
        civAvatar.setBorderWidth(borderWidth);
        setGrayBorderColor(civAvatar);
        // Fixed square of avatarWidth, tied to all four parent edges, so the avatar is centred.
        ConstraintLayout.LayoutParams imageParams = new Constraints.LayoutParams
                (avatarWidth, avatarWidth);
        imageParams.leftToLeft = ConstraintSet.PARENT_ID;
        imageParams.rightToRight = ConstraintSet.PARENT_ID;
        imageParams.topToTop = ConstraintSet.PARENT_ID;
        imageParams.bottomToBottom = ConstraintSet.PARENT_ID;
        this.addView(civAvatar, imageParams);
        tipIv = new ImageView(mContext);
        ConstraintLayout.LayoutParams params = new Constraints.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.circleConstraint = R.id.civ_avatar;
        params.circleAngle = angle;
        // Example: 120 px avatar at density 2 gives Offset 120/80 × 9 = 13, so radius 60 + 13 = 73
        // px.
        params.circleRadius = (int) (avatarWidth / 2.0F) + Offset;
        this.addView(tipIv, params);
        // INVISIBLE keeps the badge's layout space until a setter chooses a mode.
        tipIv.setVisibility(INVISIBLE);
        // Padding is avatarWidth × 0.09, truncated: 120 px gives 10.
        setViewPadding((int) (avatarWidth * scaling * .3F));
    }

    public void setEasyVip() {
        if (tipIv != null && civAvatar != null) {
            tipIv.setVisibility(VISIBLE);
            tipIv.setImageResource(R.drawable.common_ic_vip_crown);
            setGoldBorderColor(civAvatar);
            setViewPadding(0);
            // The existing params are edited in place, and requestLayout makes the new size and
            // circle position take effect.
            ConstraintLayout.LayoutParams params = (LayoutParams) tipIv.getLayoutParams();
            if (params != null) {
                params.width = (int) (avatarWidth * scaling);
                params.height = (int) (avatarWidth * scaling);
                params.circleConstraint = R.id.civ_avatar;
                // Always 45 degrees here, ignoring the angle attribute.
                params.circleAngle = 45;
                params.circleRadius = (int) (avatarWidth / 2.0F) + Offset;
                tipIv.requestLayout();
            }
        }
    }

    /**
     * Hides with GONE and restores the same grey border and padding that initViews sets up.
     */
    public void setNormal() {
        tipIv.setVisibility(GONE);
        setGrayBorderColor(civAvatar);
        setViewPadding((int) (avatarWidth * scaling * .3F));
    }

    public void setIdentity(@DrawableRes int identity, int angle) {
        if (tipIv != null && civAvatar != null) {
            // The border comes from a colour resource here, not from the border colour attribute.
            civAvatar.setBorderColor(ContextCompat.getColor(MyApplication.getContext(), R.color
                    .common_color_F5F6FA));
            tipIv.setVisibility(VISIBLE);
            tipIv.setImageResource(identity);
            ConstraintLayout.LayoutParams params = (LayoutParams) tipIv.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.circleConstraint = R.id.civ_avatar;
                params.circleAngle = angle;
                // No Offset here, so the badge's centre sits exactly on the avatar's edge.
                params.circleRadius = (int) (avatarWidth / 2.0F);
                tipIv.requestLayout();
            }
            setViewPadding((int) (avatarWidth * scaling * .3F));
        }
    }

    private void setGrayBorderColor(CircleImageView avatar) {
        if (avatar != null) {
            avatar.setBorderColor(defaultBorderColor);
        }
    }

    private void setGoldBorderColor(CircleImageView avatar) {
        if (avatar != null) {
            avatar.setBorderColor(easyVipBorderColor);
        }
    }

    public void setViewPadding(int padding) {
        this.setPadding(padding, padding, padding, padding);
    }

    /**
     * Returns the avatar built in the constructor.
     */
    public CircleImageView getAvatarIv() {
        if (civAvatar != null) {
            return civAvatar;
        }
        return null;
    }

    /**
     * Rounds to the nearest pixel: 4.5dp at density 2 gives (int) 9.5 = 9.
     */
    private int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
