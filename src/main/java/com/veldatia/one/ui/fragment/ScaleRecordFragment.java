/*
 * Keeps the reading in mRecord, a newly taken photo path in mImagePath, and whether any reading
 * has arrived in isEmpty. The scale-side caller drives the dialog through showUnSteadyWeight,
 * setRecord, emptyData, showLowPowerReminder and disconnect, and each returns early once the
 * fragment is removed. showImage chooses both the picture and the tips text from those three
 * fields. Saving is handed to WeightRecordHelper; its success arrives as a RefreshWeightPhotoEvent
 * on EventBus, which fires the change listener and closes the dialog.
 */
package com.veldatia.one.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.ArithmeticUtil;
import com.veldatia.core.util.UriProviderUtils;
import com.veldatia.one.R;
import com.veldatia.one.event.DeleteWeightPhoto;
import com.veldatia.one.event.RefreshWeightPhotoEvent;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.one.utils.WeightRecordHelper;
import com.belnofen.common_library.utils.AccountManager;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * Bottom dialog of a body-fat scale reading: shows the live (unsteady) weight while the user
 * stands on the scale, then the finished record handed in by setRecord, which send saves with an
 * optional photo. Opened with a saved scale record, it shows that record. The scale's low-power
 * and disconnect notices show in the tips line.
 */
public class ScaleRecordFragment extends BaseDialogFragmentV2 {

    private CircleImageView    ivImage;
    private TextView           tvTips;
    private TextView           tvWeight;
    private TextView           tvUnit;
    private WeightRecord       mRecord;
    /**
     * Date passed to the helper when the record has none of its own; see sendRequest.
     */
    private String             record_on;
    private boolean            isShowBindScale;
    /** True while no reading has come from the scale. */
    private boolean            isEmpty = true;
    /**
     * Local file path of a photo just taken. It outranks the record's stored photo in showImage
     * and is sent together with the record.
     */
    private String             mImagePath;
    /**
     * Created in onAttach and null before that, which is why onCameraClick and sendRequest check
     * it.
     */
    private WeightRecordHelper mHelper;
    /** Filled only for a parent account with a scale user model, as in the other scale dialogs. */
    private String             role_user_key = "";
    private String             role_token    = "";

    public static ScaleRecordFragment newInstance(WeightRecord record, String recordOn) {
        return newInstance(record, recordOn, false);
    }

    public static ScaleRecordFragment newInstance(WeightRecord record, String recordOn, boolean isShowBindScale) {
        ScaleRecordFragment fragment = new ScaleRecordFragment();
        fragment.mRecord = record;
        fragment.record_on = recordOn;
        fragment.isShowBindScale = isShowBindScale;
        // A record passed in means a reading is already present, so the dialog does not start as
        // empty.
        fragment.isEmpty = record == null;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mHelper = new WeightRecordHelper(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lefu_weight_record, container, false);
        ivImage = v.findViewById(R.id.iv_image);
        tvTips = v.findViewById(R.id.tv_tips);
        tvWeight = v.findViewById(R.id.tv_weight);
        tvUnit = v.findViewById(R.id.tv_unit);
        v.findViewById(R.id.iv_camera).setOnClickListener(view -> onCameraClick());
        v.findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
        v.findViewById(R.id.tv_send).setOnClickListener(view -> sendRequest());
        // EventBus rejects a second register of the same subscriber, so the check keeps a repeated
        // onCreateView from throwing; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        removeDialogPadding();
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Otherwise both role fields stay empty strings and are passed as they are to the helper.
        if (AccountManager.isParent() && AccountManager.getScaleUserModel() != null) {
            role_user_key = AccountManager.getScaleUserModel().getRole_user_key();
            role_token = AccountManager.getScaleUserModel().getRole_token();
        }
        tvUnit.setText(WeightUnitManager.INSTANCE.weightUnit(getContext()));
        if (mRecord != null) {
            // record.weight is text in kilograms; the parsed number goes through showWeight's unit
            // conversion.
            showWeight(ArithmeticUtil.safeParseFloat(mRecord.weight));
        }
        showImage();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // The transparent window background lets the layout's own shape show. The window is
            // then pinned to the bottom at full width with the bottom slide animation.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
            window.setWindowAnimations(R.style.DialogBottomInOut);
        }
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The large-image screen deleted the record's photo.
        if (requestCode == WeightRecordHelper.REQUEST_SHOW && resultCode == Activity.RESULT_OK && mRecord != null) {
            mRecord.photos = null;
            showImage();
        }
    }

    /** Whether no reading has come yet; a reading clears it. */
    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    /** A live reading (kg) while the weight is not yet steady; nothing is saved from it. */
    public void showUnSteadyWeight(float weight) {
        // The scale can keep reporting after the dialog has been dismissed, so every scale
        // callback stops here once the fragment is removed.
        if (isRemoved()) {
            return;
        }
        showWeight(weight);
        tvTips.setText("测量中，请站稳");
    }

    /** The finished reading with the body figures; send saves it. */
    public void setRecord(WeightRecord record) {
        // State is updated before the removed check, so mRecord and isEmpty stay current even when
        // the view is gone. A null record marks the dialog as empty again.
        mRecord = record;
        isEmpty = record == null;
        if (isRemoved() || record == null) {
            return;
        }
        showWeight(ArithmeticUtil.safeParseFloat(record.weight));
        showImage();
    }

    /** The scale reads 0 (nobody on it): the shown reading is cleared. */
    public void emptyData(float weight) {
        // Dropping mRecord means send only closes the dialog until setRecord brings a new reading.
        isEmpty = true;
        mRecord = null;
        if (isRemoved()) {
            return;
        }
        showWeight(weight);
        tvTips.setText("请上秤");
    }

    public void showLowPowerReminder(int level) {
        if (isRemoved()) {
            return;
        }
        // The level is inserted as a whole percent, so a level of 15 shows 15% in the tips.
        tvTips.setText("秤电量低（" + level + "%），请及时更换电池");
    }

    public void disconnect() {
        if (isRemoved()) {
            return;
        }
        tvTips.setText("秤已断开连接");
    }

    /** The helper's post succeeded. */
    public void onEventMainThread(RefreshWeightPhotoEvent event) {
        // dismissAllowingStateLoss is used because the event can arrive after the host has saved
        // its state.
        callChangeListener();
        dismissAllowingStateLoss();
    }

    /** The record's photo was deleted on the large-image screen. */
    public void onEventMainThread(DeleteWeightPhoto event) {
        // Both photo sources are cleared, so showImage falls back to the plain tips text with no
        // image.
        if (mRecord != null) {
            mRecord.photos = null;
        }
        mImagePath = null;
        showImage();
    }

    private void showWeight(float kg) {
        // WeightUnitManager converts kilograms to the chosen unit, and the text is that number as
        // String.valueOf prints it.
        tvWeight.setText(String.valueOf(WeightUnitManager.INSTANCE.getWeight(getContext(), kg)));
    }

    private void onCameraClick() {
        if (mHelper == null) {
            return;
        }
        // A stored photo is opened for viewing rather than replaced; only a record without one
        // offers taking a photo.
        if (hasPhoto(mRecord)) {
            mHelper.goLargeImage(getActivity(), mRecord);
        } else {
            mHelper.showTakePhotoDialog().subscribe(strings -> {
                // Only the first returned path is kept; a null or empty list leaves the current
                // photo as it is.
                if (strings != null && strings.size() > 0) {
                    mImagePath = strings.get(0);
                    showImage();
                }
            });
        }
    }

    private void showImage() {
        // The views are null before onCreateView runs, and this method is reached from callbacks
        // that are not tied to the view lifecycle.
        if (tvTips == null || ivImage == null) {
            return;
        }
        // Priority is a newly taken local photo, then the record's first stored thumbnail, then no
        // image; the tips text follows the same choice.
        if (mImagePath != null) {
            ImageLoaderProxy.load(getActivity(), UriProviderUtils.INSTANCE.getUri(getActivity(), new File(mImagePath)), ivImage);
            tvTips.setText("拍照记录");
        } else if (hasPhoto(mRecord)) {
            // Loads the first photo's thumbnail, with the camera drawable as placeholder.
            ImageLoaderProxy.load(this, mRecord.photos.get(0).thumb_photo_url, R.drawable.img_weight_camera, ivImage);
            tvTips.setText("点击查看大图");
        } else {
            ivImage.setImageResource(R.color.transparent);
            // Without a photo, the tips ask the user to step on the scale while no reading exists,
            // and otherwise invite taking a photo.
            tvTips.setText(isEmpty ? "请上秤" : "拍照记录");
        }
    }

    private boolean hasPhoto(WeightRecord record) {
        return record != null && record.photos != null && record.photos.size() > 0;
    }

    /**
     * Saves the finished reading; without one (still measuring), or for a saved record without a
     * new photo, send only closes the dialog.
     */
    private void sendRequest() {
        // Example: a saved record with id 12, reopened without a new photo, only closes the
        // dialog, while the same record with a freshly taken photo is sent so the photo gets
        // attached. A new reading with id 0 is sent whenever the helper exists and setRecord has
        // supplied it.
        if (mHelper == null || isEmpty || mRecord == null || (mRecord.id != 0 && mImagePath == null)) {
            dismiss();
            return;
        }
        // The record's own date wins; record_on fills it in only when it is missing.
        if (record_on != null && mRecord.record_on == null) {
            mRecord.record_on = record_on;
        }
        // The helper does the post, and its success comes back as RefreshWeightPhotoEvent, which
        // closes the dialog.
        mHelper.sendRequest("scale", mRecord, mImagePath, role_user_key, role_token);
    }
}
