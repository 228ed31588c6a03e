/*
 * Shows two scale records side by side, with the change between them for each body metric, and
 * offers a share action for the layout that holds them. start packs both records into an Intent.
 * onCreate binds the views and calls initView, which reads the records back, orders them by their
 * record_on date and passes them to initData. initData appends items to the list behind a
 * three-column grid and then notifies the adapter. The share menu item checks storage permission
 * before handing llShare to ShareWrapper.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.permission.PermissionUtils;
import com.veldatia.one.R;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.one.model.scale.BmiIndex;
import com.veldatia.one.model.scale.BmrIndex;
import com.veldatia.one.model.scale.BodyAgeIndex;
import com.veldatia.one.model.scale.BodyTypeIndex;
import com.veldatia.one.model.scale.BodyfatIndex;
import com.veldatia.one.model.scale.BoneIndex;
import com.veldatia.one.model.scale.FatBurningIndex;
import com.veldatia.one.model.scale.HealthScoreIndex;
import com.veldatia.one.model.scale.ProteinIndex;
import com.veldatia.one.model.scale.ScaleFatFreeWeight;
import com.veldatia.one.model.scale.ScaleIndex;
import com.veldatia.one.model.scale.ScaleRecordChange;
import com.veldatia.one.model.scale.ScaleSinewIndex;
import com.veldatia.one.model.scale.SkeletalMuscleIndex;
import com.veldatia.one.model.scale.SubfatIndex;
import com.veldatia.one.model.scale.VisfatIndex;
import com.veldatia.one.model.scale.WaterIndex;
import com.veldatia.one.model.scale.WeightIndex;
import com.veldatia.one.ui.adapter.binder.ScaleRecordDataChangeVB;
import com.veldatia.one.ui.adapter.binder.ScaleRecordDataCompareVB;
import com.veldatia.one.utils.ShareWrapper;
import com.veldatia.one.widgets.ScaleItemDecoration;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.common.UserRepository;
import com.veldatia.one.model.User;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ScaleRecordDataCompareActivity extends BaseActivity {

    /**
     * Intent keys for the two records. They are read back with getSerializableExtra and cast to
     * WeightRecord, so whatever is stored under them must be a serializable WeightRecord.
     */
    public static final String EXTRA_SOURCE_RECORD = "extra_source_record";
    public static final String EXTRA_DEST_RECORD   = "extra_dest_record";
    @BindView(R.id.recycler_view)
    RecyclerView   recyclerView;
    @BindView(R.id.tv_dest_date)
    TextView       tvDestDate;
    @BindView(R.id.tv_source_date)
    TextView       tvSourceDate;
    @BindView(R.id.ll_share)
    LinearLayout   llShare;

    /**
     * The adapter is built on this same list instance. Items appended later appear only after the
     * adapter is notified. Nothing clears the list, so initData is meant to run once per activity
     * instance.
     */
    private final Items             items             = new Items();
    private final MultiTypeAdapter  multiTypeAdapter  = new MultiTypeAdapter(items);


    /**
     * A null context is ignored silently. Null records are still put into the Intent, and in that
     * case initView draws no data.
     */
    public static void start(Context context, WeightRecord sourceRecord, WeightRecord destRecord) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ScaleRecordDataCompareActivity.class);
        intent.putExtra(EXTRA_SOURCE_RECORD, sourceRecord);
        intent.putExtra(EXTRA_DEST_RECORD, destRecord);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_record_data_compare);
        // Binding must run before initView, because initView uses recyclerView straight away.
        ButterKnife.bind(this);
        initView();
    }

    protected void initView() {
        // Each cast yields null when the extra is absent. Either null record stops initView before
        // any dates are parsed.
        WeightRecord sourceRecord = (WeightRecord) getIntent().getSerializableExtra(EXTRA_SOURCE_RECORD);
        WeightRecord destRecord = (WeightRecord) getIntent().getSerializableExtra(EXTRA_DEST_RECORD);
        // Both binders are registered before setAdapter, so the adapter can resolve both item
        // types when it first binds.
        multiTypeAdapter.register(ScaleIndex.class, new ScaleRecordDataCompareVB());
        multiTypeAdapter.register(ScaleRecordChange.class, new ScaleRecordDataChangeVB());

        // Three columns fit the layout of initData, which adds each metric as a triple: earlier
        // value, later value, change. With one cell per item, each metric fills one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new ScaleItemDecoration());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(multiTypeAdapter);
        // Both records are needed to compare dates. If either is missing, the list stays empty and
        // the date labels keep their layout defaults.
        if (sourceRecord != null && destRecord != null) {
            long sourceDate = DateFormatUtils.string2Calendar(sourceRecord.record_on, "yyyy-MM-dd").getTimeInMillis();
            long destDate = DateFormatUtils.string2Calendar(destRecord.record_on, "yyyy-MM-dd").getTimeInMillis();
            // the earlier record always comes first
            if (sourceDate > destDate) {
                // For example, if the source record_on is later than the dest record_on, the two
                // are swapped. Equal dates keep the order they arrived in.
                initData(destRecord, sourceRecord);
            } else {
                initData(sourceRecord, destRecord);
            }
        }
    }

    /**
     * Callers pass the earlier record first. Every change below is the later value minus the
     * earlier value.
     */
    private void initData(WeightRecord sourceRecord, WeightRecord destRecord) {

        if (sourceRecord != null && !TextUtils.isEmpty(sourceRecord.record_on)) {
            // A date stored as yyyy-MM-dd is shown as yyyy/MM/dd. An empty or missing record_on
            // leaves the label unchanged.
            String recordOn = sourceRecord.record_on.replaceAll("-", "/");
            tvDestDate.setText(recordOn);
        }

        if (destRecord != null && !TextUtils.isEmpty(destRecord.record_on)) {
            String recordOn = destRecord.record_on.replaceAll("-", "/");
            tvSourceDate.setText(recordOn);
        }
        // The labels are set before this guard, so a single null record still gets its date shown
        // while no metrics are added.
        if (sourceRecord == null || destRecord == null) {
            return;
        }
        User user = UserRepository.getUser();
        // The current user's sex, age and height feed several metric constructors. Height is cast
        // to int, which truncates it: 172.8 becomes 172.
        int sex = com.belnofen.common_library.utils.NumberUtils.safeParseInt(user.sex_type);
        int age = user.getAge();
        int height = (int) user.height;
        float weight1 = com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.weight);
        float weight2 = com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.weight);
        //weight.
        items.add(new WeightIndex(sex, height, weight1));
        // The earlier weight always precedes the later one, which matches the column order of the
        // grid.
        items.add(new WeightIndex(sex, height, weight2));
        // Here each weight passes through WeightUnitManager.getWeight before diff. If the
        // conversion leaves the values unchanged, an earlier 62.5 and a later 61.0 give diff(61.0,
        // 62.5) = -1.5.
        items.add(new ScaleRecordChange(diff(WeightUnitManager.INSTANCE.getWeight(this, weight2),
                WeightUnitManager.INSTANCE.getWeight(this, weight1)),
                WeightUnitManager.INSTANCE.weightUnit(AppBuild.getApplication())));

        //bmi.
        items.add(new BmiIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.bmi)));
        items.add(new BmiIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.bmi)));
        // BMI carries no unit, so the change label is an empty string.
        items.add(new ScaleRecordChange(diff(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.bmi),
                com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.bmi)),
                ""));

        //bodyfat.
        items.add(new BodyfatIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.bodyfat), sex));
        items.add(new BodyfatIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.bodyfat), sex));
        // Body fat is stored as a percentage, so its change is labelled with "%". The same holds
        // for subcutaneous fat, water, muscle and protein below.
        items.add(new ScaleRecordChange(diff(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.bodyfat),
                com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.bodyfat)),
                "%"));

        //visfat.
        items.add(new VisfatIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.visfat)));
        items.add(new VisfatIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.visfat)));
        items.add(new ScaleRecordChange(diff(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.visfat),
                com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.visfat)),
                "\u7ea7"));

        //subfat
        items.add(new SubfatIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.subfat), sex));
        items.add(new SubfatIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.subfat), sex));
        items.add(new ScaleRecordChange(diff(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.subfat),
                com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.subfat)),
                "%"));

        //bmr.
        items.add(new BmrIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.bmr), sex, age, weight1));
        // Each BmrIndex gets that record's own weight, weight1 or weight2, alongside the user's
        // sex and age.
        items.add(new BmrIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.bmr), sex, age, weight2));
        items.add(new ScaleRecordChange(diff(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.bmr),
                com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.bmr)),
                "\u5343\u5361"));

        //water
        items.add(new WaterIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.water), sex));
        items.add(new WaterIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.water), sex));
        items.add(new ScaleRecordChange(diff(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.water),
                com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.water)),
                "%"));

        //muscle
        items.add(new SkeletalMuscleIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.muscle), sex));
        items.add(new SkeletalMuscleIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.muscle), sex));
        items.add(new ScaleRecordChange(diff(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.muscle),
                com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.muscle)),
                "%"));

        //bone
        items.add(new BoneIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.bone), sex, weight1));
        // Each BoneIndex takes its own record's weight, as BmrIndex does.
        items.add(new BoneIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.bone), sex, weight2));
        // Unlike the body weight row, the raw values are diffed first and only the difference goes
        // through getWeight. A zero on either side therefore gives 0 before any conversion.
        items.add(new ScaleRecordChange(
                WeightUnitManager.INSTANCE.getWeight(AppBuild.getApplication(),
                        diff(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.bone),
                                com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.bone))),
                WeightUnitManager.INSTANCE.weightUnit(AppBuild.getApplication())));

        //protein
        items.add(new ProteinIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.protein), sex));
        items.add(new ProteinIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.protein), sex));
        items.add(new ScaleRecordChange(diff(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.protein),
                com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.protein)),
                "%"));

        //bodyAge
        items.add(new BodyAgeIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.bodyage)));
        items.add(new BodyAgeIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.bodyage)));
        items.add(new ScaleRecordChange(diff(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.bodyage),
                com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.bodyage)),
                "\u5c81"));

        //sinew
        items.add(new ScaleSinewIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.sinew), sex, height));
        // ScaleSinewIndex uses the truncated integer height from above.
        items.add(new ScaleSinewIndex(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.sinew), sex, height));
        // The order is diff first, then getWeight, the same as the bone row.
        items.add(new ScaleRecordChange(
                WeightUnitManager.INSTANCE.getWeight(AppBuild.getApplication(), diff(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.sinew),
                        com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.sinew))),
                WeightUnitManager.INSTANCE.weightUnit(AppBuild.getApplication())));


        //free_weight
        items.add(new ScaleFatFreeWeight(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.fat_free_weight)));
        items.add(new ScaleFatFreeWeight(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.fat_free_weight)));
        // The order is diff first, then getWeight, the same as the bone and sinew rows.
        items.add(new ScaleRecordChange(
                WeightUnitManager.INSTANCE.getWeight(AppBuild.getApplication(), diff(com.belnofen.common_library.utils.NumberUtils.safeParseFloat(destRecord.fat_free_weight),
                        com.belnofen.common_library.utils.NumberUtils.safeParseFloat(sourceRecord.fat_free_weight))),
                WeightUnitManager.INSTANCE.weightUnit(AppBuild.getApplication())));

        //bodytype
        items.add(new BodyTypeIndex(sourceRecord.stature));
        items.add(new BodyTypeIndex(destRecord.stature));
        // No difference is computed for this metric. A fixed change of 0 with an empty unit keeps
        // the three-item pattern, so later rows stay aligned in the grid.
        items.add(new ScaleRecordChange(0, ""));

        //fat_burning
        items.add(new FatBurningIndex(sourceRecord.fat_burning_min, sourceRecord.fat_burning_max));
        items.add(new FatBurningIndex(destRecord.fat_burning_min, destRecord.fat_burning_max));
        // This is a placeholder change, which preserves the triple layout for the fat-burning row.
        items.add(new ScaleRecordChange(0, ""));

        //healthScore
        items.add(new HealthScoreIndex(sourceRecord.health_score));
        items.add(new HealthScoreIndex(destRecord.health_score));
        // This placeholder completes the last triple, so the list ends on a full grid row.
        items.add(new ScaleRecordChange(0, ""));


        // A full refresh is needed because every item was added after setAdapter ran in initView.
        multiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu resource is shared with another screen. Only its action_share item is handled
        // here.
        getMenuInflater().inflate(R.menu.menu_sleep_record, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // share runs only when the permission check returns true. Otherwise the item is still
            // consumed, and the user has to select it again.
            if (PermissionUtils.checkWriteExternalStorage(this, "\u5b58\u50a8\n\n\u8bf7\u5141\u8bb8\u4f7f\u7528\u60a8\u7684\"\u5b58\u50a8\"\u6743\u9650\uff0c\u4e3a\u4e86\u60a8\u53ef\u4ee5\u6b63\u5e38\u4f7f\u7528\u5206\u4eab\u56fe\u7247\u3001\u4fdd\u5b58\u58c1\u7eb8\u3001\u5220\u9664\u4e0b\u8f7d\u8fd0\u52a8\u8bfe\u7a0b\u89c6\u9891\u6587\u4ef6\u3001\u4e0a\u4f20\u4f53\u68c0\u6863\u6848\u3001\u914d\u6599\u8868\u8bc6\u522b\u3001\u98df\u7269\u8bc6\u522b\u3001\u4e0a\u4f20\u5305\u88c5\u98df\u54c1\u3001\u4f53\u91cd\u5bf9\u6bd4\u3001\u66f4\u65b0\u5e94\u7528\u3001\u996e\u98df\u65e5\u8bb0\u3001\u98df\u7269\u7ea0\u9519\u6838\u5fc3\u4e1a\u52a1\u529f\u80fd\u3002")) {
                share();
            }
            // Tracking runs on both branches before returning, so every menu selection gets
            // recorded.
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return onOptionsItemSelected;
    }

    private void share() {
        // This guards against a call after the view bindings have been cleared.
        if (llShare == null) {
            return;
        }
        new ShareWrapper(this, "\u6570\u636e\u5bf9\u6bd4", R.color.primary_blue_color, R.color.white)
                .execute(llShare);
    }

    /**
     * The result is 0 whenever either value is 0, so a metric missing from one record shows no
     * change rather than a full jump. For example, diff(25.4, 23.1) = 2.3, but diff(25.4, 0) = 0.
     */
    public float diff(float first, float second) {
        return (first == 0 || second == 0) ? 0 : (first - second);
    }
}
