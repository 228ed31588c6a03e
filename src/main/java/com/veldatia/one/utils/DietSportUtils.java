/*
 * Builds the row views for diet and exercise record lists and the helpers behind them, all as
 * static methods with no shared state. Card builders inflate a row, fill it from a food,
 * baby-food, photo, sport or video-sport record, and wire a tap to an edit dialog or activity and
 * a long press (or, for video sport, a tap) to a delete confirmation. Compact builders append
 * watch and health-kit sport rows straight into a LinearLayout. Each delete helper calls RecordApi
 * and, only from its success callback, posts a DietEvent, PhotoDietEvent or SportEvent on EventBus
 * carrying the row index the builder was given. The remaining helpers find a record's position in
 * a list, convert between meal names and time-type codes, and compose a random sport suggestion
 * for surplus calories.
 */
package com.veldatia.one.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.baby.ui.dialog.AddBabyCustomDietFragment;
import com.veldatia.one.app.tools.baby.ui.dialog.EditBabyDietFragment;
import com.veldatia.one.app.tools.dietsport.statistics.DietSportCommand;
import com.veldatia.one.app.tools.dietsport.statistics.DietSportStatisticsInvoker;
import com.veldatia.one.app.tools.dietsport.ui.activity.EditCameraRecordActivity;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.DietEvent;
import com.veldatia.one.event.PhotoDietEvent;
import com.veldatia.one.event.SportEvent;
import com.veldatia.one.ui.fragment.AddCustomDietFragment;
import com.veldatia.one.ui.fragment.AddCustomSportFragment;
import com.veldatia.one.ui.fragment.AddSportFragment;
import com.veldatia.one.ui.fragment.EditDietFragment;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.model.other.RecordFood;
import com.belnofen.common_library.model.other.RecordPhoto;
import com.belnofen.common_library.model.other.RecordSport;
import com.belnofen.common_library.model.other.VideoSportRecord;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.FormulaUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

public class DietSportUtils {

    /**
     * Inflates the watch sport row without a parent, fills only its calorie label through
     * createWatchView, and appends it to layout; a null record adds nothing. Because the row is
     * inflated with a null root, the layout_ attributes on its root element are ignored and the
     * LinearLayout applies its default params when adding it.
     */
    public static void addWatchItemView(final LinearLayout layout,
                                        final FragmentActivity activity, final RecordSport watch) {
        if (watch == null) return;
        View view = LayoutInflater.from(activity).inflate(R.layout.item_watch_sport,
                null);
        final TextView txt_calory = view.findViewById(R.id.txt_calory);
        createWatchView(txt_calory, watch);
        layout.addView(view);
    }

    /**
     * Same as addWatchItemView but with the second watch layout, whose calorie label has a
     * different id; both share createWatchView, so the text format stays identical.
     */
    public static void addWatchItemViewV2(final LinearLayout layout,
                                          final FragmentActivity activity, final RecordSport watch) {
        if (watch == null) return;
        View view = LayoutInflater.from(activity).inflate(R.layout.item_watch_sport_v2,
                null);
        final TextView tv_calory = view.findViewById(R.id.tv_calory);
        createWatchView(tv_calory, watch);
        layout.addView(view);
    }

    /**
     * Builds a health-kit sport row. The name label is set only when activity_name is non-empty,
     * and only the two activity names compared below swap in a dedicated icon; any other name
     * keeps whatever image the layout declares.
     */
    public static void addHealthKitItemView(final LinearLayout layout,
                                            final FragmentActivity activity, final RecordSport healthKit) {
        if (healthKit == null) return;
        View view = LayoutInflater.from(activity).inflate(R.layout
                        .item_health_kit_sport,
                null);
        final TextView txt_calory = view.findViewById(R.id.txt_calory);
        final TextView txt_name = view.findViewById(R.id.txt_name);
        final ImageView iv_health_kit = view.findViewById(R.id.iv_health_kit);
        // An empty or null name skips both the label and the icon choice, leaving the layout
        // defaults in place.
        if (!TextUtils.isEmpty(healthKit.activity_name)) {
            txt_name.setText(healthKit.activity_name);
            if ("走路".equals(healthKit.activity_name)) {
                iv_health_kit.setImageDrawable(ContextCompat.getDrawable(activity,
                        R.drawable
                                .icon_health_walk));
            } else if ("其他运动".equals(healthKit.activity_name)) {
                iv_health_kit.setImageDrawable(ContextCompat.getDrawable(activity,
                        R.drawable
                                .icon_health_other_sport));
            }
        }
        createWatchView(txt_calory, healthKit);
        layout.addView(view);
    }

    /**
     * Variant of addHealthKitItemView using the second health-kit layout. The name and icon rules
     * are the same, so a change to one method usually needs the same change here.
     */
    public static void addHealthKitItemView2(final LinearLayout layout,
                                             final FragmentActivity activity, final RecordSport healthKit) {
        if (healthKit == null) return;
        View view = LayoutInflater.from(activity).inflate(R.layout
                        .item_heatlh_kit_v2,
                null);
        final TextView txt_calory = view.findViewById(R.id.txt_calory);
        final TextView txt_name = view.findViewById(R.id.txt_name);
        final ImageView iv_health_kit = view.findViewById(R.id.iv_health_kit);
        if (!TextUtils.isEmpty(healthKit.activity_name)) {
            txt_name.setText(healthKit.activity_name);
            if ("走路".equals(healthKit.activity_name)) {
                iv_health_kit.setImageDrawable(ContextCompat.getDrawable(activity,
                        R.drawable
                                .icon_health_walk));
            } else if ("其他运动".equals(healthKit.activity_name)) {
                iv_health_kit.setImageDrawable(ContextCompat.getDrawable(activity,
                        R.drawable
                                .icon_health_other_sport));
            }
        }
        createWatchView(txt_calory, healthKit);
        layout.addView(view);
    }

    /**
     * Writes the calorie value followed by the kilocalorie unit without rounding, unlike the card
     * rows below, which pass calories through Math.round.
     */
    private static void createWatchView(TextView textView, RecordSport watch) {
        textView.setText(watch.calory + "千卡");
    }


    /**
     * Returns a card row for one logged sport, or null when sport is null, so callers must check
     * before adding it. The index is handed unchanged to the edit dialogs and to deleteActivity,
     * so it must be the row's position in the caller's sport list.
     */
    public static View getSportItemView(final FragmentActivity activity, final int index,
                                        final RecordSport sport,
                                        boolean lazy, ArrayList<VideoSportRecord> recordSports) {
        if (sport == null) return null;
        View view = LayoutInflater.from(activity).inflate(R.layout.view_card_item, null);
        ImageView img_thumb = view.findViewById(R.id.img_thumb);
        TextView txt_name = view.findViewById(R.id.txt_name);
        TextView txt_count = view.findViewById(R.id.txt_count);
        TextView txt_calory = view.findViewById(R.id.txt_calory);
        ImageLoaderProxy.load(activity, sport
                        .thumb_img_url, R.drawable.img_default_sport,
                img_thumb);
        txt_name.setText(sport.activity_name);
        // custom sports measured in km keep the fractional distance
        txt_count.setText((sport.activity_id == 0 && FoodUtils.isKM(sport.unit_name) ? (sport
                .duration +
                "") :
                (Math.round(sport.duration) + "")) + sport.unit_name);
        txt_calory.setText(Math.round(sport.calory) + "千卡");

        // A tap opens the edit dialog. The null or finishing check avoids showing a fragment on an
        // activity being torn down, yet still records the click with the analytics helper.
        view.setOnClickListener(v -> {
            if (activity == null || activity
                    .isFinishing()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // A non-zero activity_id opens AddSportFragment, and zero, which marks a user-defined
            // sport, opens AddCustomSportFragment. The same zero test drives the sport overload of
            // getIndexFromList.
            if (sport.activity_id != 0) {
                AddSportFragment addSportFragment = AddSportFragment
                        .newInstance("", 1, index, sport);
                addSportFragment.show(activity, activity
                                .getSupportFragmentManager(),
                        "addSportFragment");
            } else {
                AddCustomSportFragment addCustomSportFragment = AddCustomSportFragment
                        .newInstance("", 1, index, sport);
                addCustomSportFragment.show(activity, activity
                                .getSupportFragmentManager(),
                        "addCustomSportFragment");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.setOnLongClickListener(v -> {
            // Deletion runs only from the positive button; the negative button has no listener and
            // just dismisses the dialog.
            new AlertDialog.Builder(activity).setMessage("确定要删除吗？")
                    .setPositiveButton("删除",
                            (dialog, which) -> {
                                deleteActivity(activity, sport, index);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }).setNegativeButton("取消",
                    null).show();

            // Returning true consumes the long press, so Android does not also deliver the click
            // when the finger lifts. Only this confirmation opens, without the edit dialog.
            return true;
        });

        return view;
    }

    /**
     * Card row for a sport record from video workouts. The count label shows a fixed string
     * resource instead of an amount, and a plain tap, not a long press, asks for confirmation
     * before deleting.
     */
    public static View getVideoSportItemView(final FragmentActivity activity, final int index,
                                             final VideoSportRecord recordSport, boolean lazy) {
        if (recordSport == null) return null;
        View view = LayoutInflater.from(activity).inflate(R.layout.view_card_item, null);
        ImageView img_thumb = view.findViewById(R.id.img_thumb);
        TextView txt_name = view.findViewById(R.id.txt_name);
        TextView txt_count = view.findViewById(R.id.txt_count);
        TextView txt_calory = view.findViewById(R.id.txt_calory);
        ImageLoaderProxy.load(activity, recordSport
                        .img_url, R.drawable.img_default_sport,
                img_thumb);
        txt_name.setText(recordSport.activity_name);
        txt_count.setText(R.string.from_boohee_sport);
        txt_calory.setText(Math.round(recordSport.calory) + "千卡");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View view) {
                new android.support.v7.app.AlertDialog.Builder(activity).setMessage("确定要删除吗？")
                        .setPositiveButton(R.string.ok, new DialogInterface
                                .OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                // On success a bare SportEvent is posted, without index or edit
                                // type, unlike deleteActivity. Nothing is posted if the request
                                // fails.
                                RecordApi.deleteVideoSportRecord(activity, recordSport.id, new OkHttpCallback() {

                                    @Override
                                    public void ok(String content) {
                                        super.ok(content);
                                        EventBus.getDefault().post(new SportEvent());
                                    }

                                });
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setNegativeButton("取消", null).show();

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return view;
    }

    /**
     * Returns a card row for one food entry, or null for a null food. Tapping opens one of three
     * editors and long-pressing offers deletion through deleteEating, with index carried through
     * to both.
     */
    public static View getDietItemView(final FragmentActivity manager, final int index,
                                       final RecordFood food,
                                       boolean lazy) {
        if (food == null) return null;
        View view = LayoutInflater.from(manager).inflate(R.layout.view_card_item, null);
        ImageView img_thumb = view.findViewById(R.id.img_thumb);
        TextView txt_name = view.findViewById(R.id.txt_name);
        TextView txt_count = view.findViewById(R.id.txt_count);
        TextView txt_calory = view.findViewById(R.id.txt_calory);
        ImageLoaderProxy.load(manager,
                food.thumb_img_url, R.drawable.img_default_food,
                img_thumb);
        txt_name.setText(food.food_name);
        // Shows the amount followed by the unit string FoodUtils builds from the unit name and the
        // liquid flag.
        txt_count.setText(food.amount + FoodUtils.getUnit(food.unit_name, food.is_liquid));
        txt_calory.setText(Math.round(food.calory) + "千卡");
        view.setOnClickListener(v -> {
            if (manager == null || manager
                    .isFinishing()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            FragmentTransaction transaction;
            // Branch order matters. A dynamic dish goes to the custom-diet editor even when it
            // also has a code; otherwise a non-empty code selects the edit-food dialog, and an
            // entry with no code falls back to the custom-diet editor through its other
            // newInstance form.
            if (food.is_dynamic_dish) {
                AddCustomDietFragment addCustomDietFragment = AddCustomDietFragment
                        .newInstance("", 1, index, food.clone(), false, true);
                transaction = manager.getSupportFragmentManager().beginTransaction();
                transaction.add(addCustomDietFragment, "addCustomDietFragment");
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, where commit would throw; the transaction may then be lost if
                // the activity is recreated.
                transaction.commitAllowingStateLoss();
            } else if (!TextUtils.isEmpty(food.code)) {
                EditDietFragment editDietFragment = EditDietFragment
                        .newInstance(true,
                                "修改食物",
                                food.time_type, index, food.clone());
                transaction = manager.getSupportFragmentManager().beginTransaction();
                transaction.add(editDietFragment, "editDietFragment");
                transaction.commitAllowingStateLoss();
            } else {
                AddCustomDietFragment addCustomDietFragment = AddCustomDietFragment
                        .newInstance(true, "", 1, index, food.clone());
                transaction = manager.getSupportFragmentManager().beginTransaction();
                transaction.add(addCustomDietFragment, "addCustomDietFragment");
                transaction.commitAllowingStateLoss();
            }
            // Records the modify-food statistic once for whichever branch ran, after its dialog
            // transaction has been committed.
            DietSportStatisticsInvoker.INSTANCE.call(DietSportCommand.ClickModifyFood);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.setOnLongClickListener(v -> {
            new AlertDialog.Builder(manager).setMessage("确定要删除吗？")
                    .setPositiveButton("删除",
                            (dialog, which) -> {
                                deleteEating(manager, food,
                                        index);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }).setNegativeButton("取消",
                    null).show();
            // Same as the sport row: returning true keeps the click handler from running on
            // release.
            return true;
        });

        return view;
    }

    /**
     * Baby-food counterpart of getDietItemView. It uses its own layout with no calorie label, has
     * no dynamic-dish branch, and deletes through deleteBabyEating instead of deleteEating.
     */
    public static View getBabyDietItemView(final FragmentActivity manager, final int index,
                                           final RecordFood food,
                                           boolean lazy) {
        if (food == null) return null;
        View view = LayoutInflater.from(manager).inflate(R.layout.view_baby_card_item, null);
        ImageView img_thumb = view.findViewById(R.id.img_thumb);
        TextView txt_name = view.findViewById(R.id.txt_name);
        TextView txt_count = view.findViewById(R.id.txt_count);
        ImageLoaderProxy.load(manager,
                food.thumb_img_url, R.drawable.img_default_food,
                img_thumb);
        txt_name.setText(food.food_name);
        txt_count.setText(food.amount + FoodUtils.getUnit(food.unit_name, food.is_liquid));
        view.setOnClickListener(v -> {
            if (manager == null || manager
                    .isFinishing()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            FragmentTransaction transaction;
            // A non-empty code picks the baby edit dialog, and entries without a code open the
            // baby custom-diet dialog.
            if (!TextUtils.isEmpty(food.code)) {
                EditBabyDietFragment editDietFragment = EditBabyDietFragment
                        .newInstance("修改食物",
                                food.time_type, index, food.clone());
                transaction = manager.getSupportFragmentManager()
                        .beginTransaction();
                transaction.add(editDietFragment, "editDietFragment");
                transaction.commitAllowingStateLoss();
            } else {
                AddBabyCustomDietFragment addCustomDietFragment = AddBabyCustomDietFragment
                        .newInstance("", 1, index, food.clone());
                transaction = manager.getSupportFragmentManager()
                        .beginTransaction();
                transaction.add(addCustomDietFragment, "addCustomDietFragment");
                transaction.commitAllowingStateLoss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.setOnLongClickListener(v -> {
            new AlertDialog.Builder(manager).setMessage("确定要删除吗？")
                    .setPositiveButton("删除",
                            (dialog, which) -> {
                                deleteBabyEating(manager, food,
                                        index);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }).setNegativeButton("取消",
                    null).show();
            return true;
        });

        return view;
    }

    /**
     * Card row for a photo-logged meal. The name falls back to a fixed label when the record has
     * none, a tap opens EditCameraRecordActivity with the record and index, and a long press
     * deletes through deletePhotoEating.
     */
    public static View getPhotoDietItemView(final FragmentActivity manager, final int index,
                                            final RecordPhoto recordPhoto,
                                            boolean lazy) {
        if (recordPhoto == null) return null;
        View view = LayoutInflater.from(manager).inflate(R.layout
                        .item_record_diet_photo,
                null);
        ImageView img_thumb = view.findViewById(R.id.img_thumb);
        TextView txt_name = view.findViewById(R.id.txt_name);
        TextView txt_calory = view.findViewById(R.id.txt_calory);
        ImageLoaderProxy.load(manager,
                recordPhoto.photo_url, R.drawable.img_default_food,
                img_thumb);
        if (!TextUtils.isEmpty(recordPhoto.name)) {
            txt_name.setText(recordPhoto.name);
        } else {
            txt_name.setText("拍照记录");
        }
        // Status 1 shows a fixed in-progress text. Statuses 2 and 4 show the rounded calories, or
        // an empty label when calory is zero or negative; any other status leaves the label as the
        // layout defines it.
        if (recordPhoto.status == 1) {
            txt_calory.setText("正在估算");
        } else if (recordPhoto.status == 4 || recordPhoto.status == 2) {
            txt_calory.setText(recordPhoto.calory > 0 ? Math.round(recordPhoto.calory) + "千卡" :
                    "");
        }
        view.setOnClickListener(v -> {
            EditCameraRecordActivity.start(manager, recordPhoto, index);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.setOnLongClickListener(v -> {
            new AlertDialog.Builder(manager).setMessage("确定要删除吗？")
                    .setPositiveButton("删除",
                            (dialog, which) -> {
                                deletePhotoEating(manager, recordPhoto,
                                        index);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }).setNegativeButton("取消",
                    null).show();
            return true;
        });

        return view;
    }

    /**
     * Sends the delete request for a food entry by id. Only in the success callback does it post a
     * DietEvent carrying the entry's time type, the row index and edit type 3 on the default
     * EventBus. item must not be null, since its id is read before the request.
     */
    public static void deleteEating(final FragmentActivity activity,
                                    final RecordFood item, final int index) {
        RecordApi.deleteEating(item.id, activity,
                new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject jsonObject) {
                        super.ok(jsonObject);
                        EventBus.getDefault()
                                .post(new DietEvent()
                                        .setTimeType(item.time_type)
                                        .setIndex(index)
                                        .setEditType(
                                                3));
                    }
                });
    }

    /**
     * Same flow as deleteEating against the baby-food delete call; the posted DietEvent is filled
     * with the same time type, index and edit type 3.
     */
    private static void deleteBabyEating(final FragmentActivity activity,
                                         final RecordFood item, final int index) {
        RecordApi.deleteBabyEating(item.id, activity,
                new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject jsonObject) {
                        super.ok(jsonObject);
                        EventBus.getDefault()
                                .post(new DietEvent()
                                        .setTimeType(item.time_type)
                                        .setIndex(index)
                                        .setEditType(
                                                3));
                    }
                });
    }

    /**
     * Deletes a photo meal: it returns at once for a null record, otherwise deletes by id and, on
     * success, posts a PhotoDietEvent with the record's time type, the index and edit type 3.
     */
    public static void deletePhotoEating(final FragmentActivity activity,
                                         final RecordPhoto recordPhoto, final int index) {
        if (recordPhoto == null)
            return;
        RecordApi.deleteDietPhotos(activity, recordPhoto.id, new OkHttpCallback() {
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);
                if (recordPhoto != null)
                    EventBus.getDefault().post(new PhotoDietEvent()
                            .setTimeType(recordPhoto.time_type)
                            .setIndex(index)
                            .setEditType(
                                    3));
            }
        });
    }


    /**
     * Deletes a logged sport by id and, on success, posts a SportEvent with the index and edit
     * type 3; unlike the diet events it carries no time type. sport must be non-null because its
     * id is read first.
     */
    public static void deleteActivity(FragmentActivity activity, final RecordSport sport,
                                      final int index) {
        RecordApi.deleteActivity(sport.id, activity,
                new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject jsonObject) {
                        super.ok(jsonObject);
                        EventBus.getDefault()
                                .post(new SportEvent()
                                        .setIndex(index)
                                        .setEditType(
                                                3));
                    }
                });
    }

    /**
     * Finds the first food whose name and code both equal the new food's, returning its position,
     * or -1 when none match or the list is empty. TextUtils.equals treats two nulls as equal, so
     * two entries with no code match on name alone.
     */
    public static int getIndexFromList(ArrayList<RecordFood> currentFoods, RecordFood newFood) {
        for (int i = 0; i < currentFoods.size(); i++) {
            if (TextUtils.equals(
                    currentFoods.get(i).food_name,
                    newFood.food_name)
                    && TextUtils.equals(
                    currentFoods.get(i).code,
                    newFood.code)) {
                return i;
            }
        }
        return -1;
    }

    public static int getIndexFromList(ArrayList<RecordSport> currentSports,
                                       RecordSport newSport) {
        // Custom sports (activity_id 0) are matched by name, and only against other custom
        // entries, so a catalogue sport with the same name is skipped. Catalogue sports match by
        // id alone. Example: a new custom "yoga" against a list holding a catalogue sport with id
        // 12 and then a custom "yoga" returns 1.
        if (newSport.activity_id == 0) {
            for (int i = 0; i < currentSports.size(); i++) {
                if (currentSports.get(i).activity_id != 0) {
                    continue;
                } else if (TextUtils.equals(currentSports.get(i).activity_name,
                        newSport.activity_name)) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < currentSports.size(); i++) {
                if (newSport.activity_id == currentSports.get(i).activity_id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Maps a meal name to its time-type code, the inverse of getTimeTypeName. Codes 4 and 5 are
     * never produced, and any other name, including null, gives 0.
     */
    public static int getTimeTypeWithName(String timeTypeName) {
        if (TextUtils.equals(timeTypeName,
                "早餐")) {
            return 1;
        } else if (TextUtils.equals(timeTypeName,
                "午餐")) {
            return 2;
        } else if (TextUtils.equals(timeTypeName,
                "晚餐")) {
            return 3;
        } else if (TextUtils.equals(timeTypeName,
                "上午加餐")) {
            return 6;
        } else if (TextUtils.equals(timeTypeName,
                "下午加餐")) {
            return 7;
        } else if (TextUtils.equals(timeTypeName,
                "晚上加餐")) {
            return 8;
        }
        return 0;
    }

    /**
     * Picks one of four sports at random and writes into countdown how many minutes of it would
     * burn expend, using the matching entry of metVals and the user's latest weight.
     */
    @SuppressLint("DefaultLocale")
    public static void getSportHint(FragmentActivity activity, float expend, TextView
            hint, TextView countdown) {
        String[] sportNames = new String[]{"快走", "跑步(慢)", "爬楼梯", "跳舞"};
        float weight = UserRepository.getUser().latest_weight;
        // Math.random returns a value in [0, 1), so the product stays below 4 and the cast yields
        // 0 to 3, always a valid index into both arrays, which must keep the same length and
        // order.
        int index = (int) (sportNames.length * Math.random());
        float[] metVals = new float[]{5.0f, 6.5f, 6.4f, 6.0f};
        // The division runs in float and the int cast truncates toward zero. Example: expend 200
        // with calcCalorie returning 400 gives 0.5 * 60 = 30 minutes.
        int duration = (int) ((expend / FormulaUtils.calcCalorie(metVals[index], weight)) * 60);

        hint.setText("多吃了可用运动抵消,如：");
        countdown.setText(String.format("%s %d分钟", sportNames[index], duration));
    }

    /**
     * Inverse of getTimeTypeWithName: codes 1, 2, 3, 6, 7 and 8 map to meal names, and every other
     * code returns an empty string, so getTimeTypeWithName(getTimeTypeName(2)) is 2 again.
     */
    public static String getTimeTypeName(int timeType) {
        if (timeType == 1) {
            return "早餐";
        } else if (timeType == 2) {
            return "午餐";
        } else if (timeType == 3) {
            return "晚餐";
        } else if (timeType == 6) {
            return "上午加餐";
        } else if (timeType == 7) {
            return "下午加餐";
        } else if (timeType == 8) {
            return "晚上加餐";
        }
        return "";
    }
}
