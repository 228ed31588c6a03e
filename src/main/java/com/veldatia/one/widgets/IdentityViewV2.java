/*
 * Draws a circular bordered avatar over a background image inside a ConstraintLayout, with two
 * badge images placed on circles around the avatar's center. The constructor reads the styled
 * attributes before building the children, because every child's size and circle radius comes from
 * avatarWidth, bgSize and Offset. Public methods then switch the tip badge and border between a
 * crown look, a plain look and a caller-chosen badge, and show or hide a small second badge.
 * Padding of avatarWidth × scaling × 0.3 keeps room for badges that sit past the avatar's edge.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Constraints;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.belnofen.common_library.utils.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class IdentityViewV2 extends ConstraintLayout {

    private CircleImageView civAvatar;
    private ImageView identityImage;
    private ImageView mBg;
    private ImageView tipIv;
    private Context mContext;
    /**
     * Default angle, in degrees, for the badges around the avatar; ConstraintLayout measures
     * circleAngle clockwise from the top, so 45 places them at the upper right.
     */
    private float angle = 45;
    /**
     * Fraction of avatarWidth used for the crown's size and, times 0.3 more, for the layout
     * padding.
     */
    private float scaling = 0.3f;
    /**
     * All four values are pixels; Offset is set in initAttrs from avatarWidth.
     */
    private int avatarWidth, bgSize, borderWidth, Offset;

    private int defaultBorderColor = Color.parseColor("#F5F6FA");
    private int easyVipBorderColor = Color.parseColor("#EDC56C");


    public IdentityViewV2(Context context) {
        this(context, null);
    }

    public IdentityViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentityViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // initAttrs overwrites this with the attribute value or the same 1dp default.
        borderWidth = dp2px(1);
        initAttrs(attrs);
        initViews();

        // Only the layout editor preview takes this branch, so it sees a gray border and a sample
        // image.
        if (isInEditMode()) {
            setGrayBorderColor(civAvatar);
            civAvatar.setImageResource(R.drawable.push);
        }
    }

    private void initAttrs(AttributeSet attrs) {
        // Styleable indices are read by position 0–4; each getter falls back to the current field
        // or a dp default when the attribute is absent.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.IdentityViewV2);

        angle = typedArray.getFloat(0, angle);
        avatarWidth = typedArray.getLayoutDimension(4, dp2px(60));
        bgSize = typedArray.getLayoutDimension(1, dp2px(60));
        defaultBorderColor = typedArray.getColor(2, defaultBorderColor);
        borderWidth = typedArray.getLayoutDimension(3,
                dp2px(1));

        // Distance of the badge beyond the avatar edge, scaled relative to a 40dp avatar
        Offset = (int) ((avatarWidth / (dp2px(40) * 1.0f)) * dp2px(4.5f));

        // The TypedArray must be recycled once all values are read and must not be used after
        // this.
        typedArray.recycle();
    }

    private void initViews() {
        mBg = new ImageView(mContext);

        civAvatar = new CircleImageView(mContext);
        // The id must be set before the badges are added, because their circleConstraint refers to
        // it.
        civAvatar.setId(R.id.civ_avatar);
        civAvatar.setBorderWidth(borderWidth);
        setGrayBorderColor(civAvatar);

        // Background and avatar are each constrained to all four parent edges, so both stay
        // centered and overlap.
        final ConstraintLayout.LayoutParams mBgParams = new Constraints.LayoutParams(bgSize,
                bgSize);
        mBgParams.leftToLeft = ConstraintSet.PARENT_ID;
        mBgParams.rightToRight = ConstraintSet.PARENT_ID;
        mBgParams.topToTop = ConstraintSet.PARENT_ID;
        mBgParams.bottomToBottom = ConstraintSet.PARENT_ID;
        addView(mBg, mBgParams);

        final ConstraintLayout.LayoutParams avatarParams = new Constraints.LayoutParams
                (avatarWidth, avatarWidth);

        avatarParams.leftToLeft = ConstraintSet.PARENT_ID;
        avatarParams.rightToRight = ConstraintSet.PARENT_ID;
        avatarParams.topToTop = ConstraintSet.PARENT_ID;
        avatarParams.bottomToBottom = ConstraintSet.PARENT_ID;
        addView(civAvatar, avatarParams);

        tipIv = new ImageView(mContext);

        ConstraintLayout.LayoutParams tipParams = new Constraints.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tipParams.circleConstraint = R.id.civ_avatar;
        tipParams.circleAngle = angle;
        // The radius is measured from the avatar's center: at density 2 with a 60dp avatar,
        // avatarWidth is 120, Offset is (120 / 80) × 9 = 13.5, truncated to 13, so the radius is
        // 60 + 13 = 73px.
        tipParams.circleRadius = (int) (avatarWidth / 2f) + Offset;
        addView(tipIv, tipParams);

        tipIv.setVisibility(View.INVISIBLE);

        identityImage = new ImageView(mContext);
        ConstraintLayout.LayoutParams image = new Constraints.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        image.circleConstraint = R.id.civ_avatar;
        image.circleAngle = angle;
        tipParams.circleRadius = (int) (avatarWidth / 2f) + Offset;
        addView(identityImage, image);

        identityImage.setVisibility(View.INVISIBLE);

        // With avatarWidth 120px this is 120 × 0.3 × 0.3 = 10.8, truncated to 10px on every side.
        int padding = (int) (avatarWidth * scaling * 0.3f);
        setViewPadding(padding);

    }

    public void setEasyVip() {
        if (tipIv == null || civAvatar == null) {
            return;
        }
        tipIv.setVisibility(View.VISIBLE);
        tipIv.setImageResource(R.drawable.common_ic_vip_crown);
        setGoldBorderColor(civAvatar);
        int padding = (int) (avatarWidth * scaling * 0.3f);
        // Vertical padding is 0 and horizontal padding is the computed value, so top and bottom
        // become flush while the sides keep room.
        setViewPadding(0, padding);

        ConstraintLayout.LayoutParams tipParams = (LayoutParams) tipIv.getLayoutParams();
        if (tipParams != null) {
            // The crown is resized to a square of avatarWidth × scaling, e.g. 120 × 0.3 = 36px.
            tipParams.width = (int) (avatarWidth * scaling);
            tipParams.height = (int) (avatarWidth * scaling);

            tipParams.circleConstraint = R.id.civ_avatar;
            tipParams.circleAngle = 45f;
            tipParams.circleRadius = (int) (avatarWidth / 2f) + Offset;
            tipIv.requestLayout();
        }
    }

    /**
     * No null checks here; it depends on the constructor having built tipIv and civAvatar, and
     * GONE removes the tip from layout instead of only hiding it.
     */
    public void setNormal() {
        tipIv.setVisibility(View.GONE);
        setGrayBorderColor(civAvatar);
        setViewPadding((int) (avatarWidth * scaling * 0.3f));
    }

    /**
     * The angle parameter shadows the field, so the default angle stored from attributes is left
     * unchanged.
     */
    public void setIdentity(int res, int angle) {
        if (tipIv == null || civAvatar == null) {
            return;
        }
        civAvatar.setBorderColor(ContextCompat.getColor(MyApplication.getContext(), R.color.common_color_F5F6FA));
        tipIv.setVisibility(View.VISIBLE);
        tipIv.setImageResource(res);

        ConstraintLayout.LayoutParams tipParams = (LayoutParams) tipIv.getLayoutParams();
        if (tipParams != null) {
            tipParams.width = LayoutParams.WRAP_CONTENT;
            tipParams.height = LayoutParams.WRAP_CONTENT;

            tipParams.circleConstraint = R.id.civ_avatar;
            tipParams.circleAngle = angle;
            // Unlike the crown, no Offset is added, so this badge's center sits on the avatar's
            // rim.
            tipParams.circleRadius = (int) (avatarWidth / 2f);
            tipIv.requestLayout();
        }
        int padding = (int) (avatarWidth * scaling * 0.3f);
        setPadding(padding, padding, padding, padding);

    }

    /**
     * Shows the second badge at a fixed 14dp size and at 135°, the lower right, independent of the
     * tip badge.
     */
    public void setIdentityImage(int res) {
        if (identityImage == null || civAvatar == null) {
            return;
        }

        civAvatar.setBorderColor(ContextCompat.getColor(MyApplication.getContext(), R.color.common_color_F5F6FA));
        identityImage.setVisibility(View.VISIBLE);
        identityImage.setImageResource(res);

        ConstraintLayout.LayoutParams image = (LayoutParams) identityImage.getLayoutParams();
        if (image != null) {
            image.width = ViewUtils.dip2px(14);
            image.height = ViewUtils.dip2px(14);

            image.circleConstraint = R.id.civ_avatar;
            image.circleAngle = 135f;
            image.circleRadius = (int) (avatarWidth / 2f);
            identityImage.requestLayout();
        }
        int padding = (int) (avatarWidth * scaling * 0.3f);
        setPadding(padding, padding, padding, padding);

    }

    public void hideIdentityImage() {
        if (identityImage != null) {
            identityImage.setVisibility(View.GONE);
        }
    }

    private void setGrayBorderColor(CircleImageView civAvatar) {
        if (civAvatar != null) {
            civAvatar.setBorderColor(defaultBorderColor);
        }
    }

    private void setGoldBorderColor(CircleImageView civAvatar) {
        if (civAvatar != null) {
            civAvatar.setBorderColor(easyVipBorderColor);
        }
    }

    public void setViewPadding(int padding) {
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Arguments are vertical then horizontal, while setPadding takes left, top, right, bottom.
     */
    public void setViewPadding(int pdV, int pdH) {
        setPadding(pdH, pdV, pdH, pdV);
    }

    public CircleImageView getAvatarIv() {
        if (civAvatar != null) {
            return civAvatar;
        }

        return null;
    }

    private int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 4.5dp at density 2
        // gives 9.5, which truncates to 9.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Chooses between two background drawables by membership; it has no effect before the children
     * are built.
     */
    public void setBg(boolean isMember) {
        if (mBg != null) {
            mBg.setImageResource(isMember ? R.drawable.bg_circle_1a00 : R.drawable.bg_circle_normal);
        }
    }
}
