/*
 * Shows the body-composition indexes of one weight record as a scrolling list and opens it
 * scrolled to a requested index. The record and the index name arrive as intent extras that
 * startActivity sets. onCreate binds the views, then initParams combines the record with the
 * current user's sex, age and height to build ScaleIndex objects, and then initViews wraps that
 * list in an adapter. Each row is an IndexItem that fills in a name, a description and either a
 * scale view or a plain value text, then decides by index name what to pass to showGoButton. The
 * list field is shared by initParams, initViews and every row, so initParams has to run first.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.util.ArithmeticUtil;
import com.veldatia.one.MyApplication;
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
import com.veldatia.one.model.scale.ScaleSinewIndex;
import com.veldatia.one.model.scale.SkeletalMuscleIndex;
import com.veldatia.one.model.scale.SubfatIndex;
import com.veldatia.one.model.scale.VisfatIndex;
import com.veldatia.one.model.scale.WaterIndex;
import com.veldatia.one.model.scale.WeightIndex;
import com.veldatia.one.widgets.ScaleIndexView;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.common.UserRepository;
import com.veldatia.one.model.User;
import com.belnofen.common_library.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

public class ScaleIndexActivity extends BaseActivity {

    /**
     * Intent extra keys. Going through startActivity sets both of them together.
     */
    public static final String RECORD     = "record";
    public static final String INDEX_NAME = "index_name";
    @BindView(R.id.recycler) RecyclerView         recyclerView;
    /**
     * Filled once in initParams. It stays empty, not null, when no record was passed, so the
     * adapter and the scroll search still run over an empty list.
     */
    private              List<ScaleIndex>         list;
    private              String                   mIndexName;

    /**
     * The record is read back with getSerializableExtra, and name is later matched against
     * ScaleIndex.getName() to choose the starting row.
     */
    public static void startActivity(Context context, WeightRecord record, String name) {
        Intent intent = new Intent(context, ScaleIndexActivity.class);
        intent.putExtra(RECORD, record);
        intent.putExtra(INDEX_NAME, name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_index);
        ButterKnife.bind(this);
        // initParams has to run before initViews because the adapter is built over list and the
        // scroll position is searched for in it.
        initParams();
        initViews();
    }

    private void initParams() {
        WeightRecord weightRecord = (WeightRecord) getIntent().getSerializableExtra(RECORD);
        mIndexName = getIntent().getStringExtra(INDEX_NAME);
        User user = UserRepository.getUser();
        int sex = NumberUtils.safeParseInt(user.sex_type);
        int age = user.getAge();

        // Height is truncated to a whole number before it is used in the BMI formula and in the
        // sinew index.
        int height = (int) (user.height);
        list = new ArrayList<>();
        if (weightRecord != null) {
            float kg = NumberUtils.safeParseFloat(weightRecord.weight);
            // BMI is computed from kilograms and centimetres as kg*10000/(height*height) and
            // rounded to one decimal by roundOff. For 70 kg and 175 cm that is 700000/30625 =
            // 22.857, which gives 22.9. height*height is int arithmetic, done before the float
            // division.
            float weight = (float) ArithmeticUtil.roundOff(kg * 10000 / (height * height), 1);
            // The order of these adds is the row order on screen, and it is also the position that
            // initViews scrolls to.
            list.add(new WeightIndex(sex, height, kg));
            list.add(new BmiIndex(weight));
            list.add(new BodyfatIndex(NumberUtils.safeParseFloat(weightRecord.bodyfat), sex));
            list.add(new VisfatIndex(NumberUtils.safeParseFloat(weightRecord.visfat)));
            list.add(new SubfatIndex(NumberUtils.safeParseFloat(weightRecord.subfat), sex));
            list.add(new BmrIndex(NumberUtils.safeParseFloat(weightRecord.bmr), sex, age, kg));
            list.add(new WaterIndex(NumberUtils.safeParseFloat(weightRecord.water), sex));
            list.add(new SkeletalMuscleIndex(NumberUtils.safeParseFloat(weightRecord.muscle), sex));
            list.add(new BoneIndex(NumberUtils.safeParseFloat(weightRecord.bone), sex, kg));
            list.add(new ProteinIndex(NumberUtils.safeParseFloat(weightRecord.protein), sex));
            list.add(new BodyAgeIndex(NumberUtils.safeParseFloat(weightRecord.bodyage)));
            list.add(new ScaleSinewIndex(NumberUtils.safeParseFloat(weightRecord.sinew), sex, height));
            list.add(new ScaleFatFreeWeight(NumberUtils.safeParseFloat(weightRecord.fat_free_weight)));
            // These three indexes take the raw record fields as they are, without going through
            // NumberUtils parsing.
            list.add(new BodyTypeIndex(weightRecord.stature));
            list.add(new FatBurningIndex(weightRecord.fat_burning_min,
                    weightRecord.fat_burning_max));
            list.add(new HealthScoreIndex(weightRecord.health_score));

        }
    }


    private void initViews() {
        CommonRcvAdapter<ScaleIndex> adapter = new CommonRcvAdapter<ScaleIndex>(list) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new IndexItem();
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Stays 0, the first row, when no index name equals mIndexName, including when mIndexName
        // is null.
        int index = 0;
        // The loop never breaks, so if two indexes share a name, the later one is chosen.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i)
                    .getName()
                    .equals(mIndexName)) {
                index = i;
            }

        }

        recyclerView.scrollToPosition(index);
    }


    /**
     * Row binder: bindViews looks up the child views once per row view, and handleData refills
     * them for each position it is bound to.
     */
    private class IndexItem implements AdapterItem<ScaleIndex> {
        private View       viewLine;
        private TextView   tvName, tvDes, tvBottom;
        private ScaleIndexView indexView;

        @Override public int getLayoutResId() {
            return R.layout.item_scale_index;
        }

        @Override public void bindViews(View root) {
            tvName = (TextView) root.findViewById(R.id.tv_name);
            tvDes = (TextView) root.findViewById(R.id.tv_des);
            indexView = (ScaleIndexView) root.findViewById(R.id.index);
            tvBottom = (TextView) root.findViewById(R.id.tv_bottom);
            viewLine = root.findViewById(com.veldatia.boohee_shop.R.id.view_line);
        }

        @Override public void setViews() {
        }

        @Override public void handleData(final ScaleIndex scaleIndex, final int position) {
            // The divider is hidden only under the last row of the list.
            viewLine.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
            tvName.setText(scaleIndex.getName());
            tvDes.setText(MyApplication.getContext().getString(scaleIndex.getDes()));
            // An index without a division has no scale to draw, so only its value with unit is
            // shown as text. Otherwise the scale view is shown and the text is hidden. Both
            // branches call setIndex and setText, so a recycled row does not keep the previous
            // index's data.
            if (scaleIndex.getDivision() == null) {
                indexView.setVisibility(View.GONE);
                indexView.setIndex(scaleIndex);
                tvBottom.setVisibility(View.VISIBLE);
                tvBottom.setText(scaleIndex.getValueWithUnit());
            } else {
                indexView.setVisibility(View.VISIBLE);
                indexView.setIndex(scaleIndex);
                tvBottom.setVisibility(View.GONE);
                tvBottom.setText(scaleIndex.getValueWithUnit());
            }
            // The index name chooses which rule decides the button. An empty name, or any name the
            // switch does not list, passes false.
            String name = scaleIndex.getName();
            if (TextUtils.isEmpty(name)) {
                showGoButton(false);
                return;
            }
            // A string switch compares names with equals. The last two cases share handleFit.
            switch (name) {
                case "体脂率":
                    handleBFP(scaleIndex);
                    break;
                case "基础代谢":
                    handleBMR(scaleIndex);
                    break;
                case "骨骼肌率":
                    handleMusulePercent(scaleIndex);
                    break;
                case "体年龄":
                    handleBodyAge(scaleIndex);
                    break;
                case "内脏脂肪":
                case "皮下脂肪":
                    handleFit(scaleIndex);
                    break;
                default:
                    showGoButton(false);
                    break;
            }
        }

        /**
         * Passes true only for the two level names listed. Any other level, including null, gives
         * false, because equals is called on the literal.
         */
        private void handleBFP(ScaleIndex scaleIndex) {
            if ("微胖".equals(scaleIndex.getLevelName()) || "肥胖".equals(scaleIndex.getLevelName())) {
                showGoButton(true);
            } else {
                showGoButton(false);
            }
        }

        /**
         * Same rule shape as handleBFP, checked against its own pair of level names.
         */
        private void handleFit(ScaleIndex scaleIndex) {
            if ("偏高".equals(scaleIndex.getLevelName()) || "严重偏高".equals(scaleIndex.getLevelName())) {
                showGoButton(true);
            } else {
                showGoButton(false);
            }
        }

        /**
         * Shows the button when the body-age value is greater than the user's age. For age 30 and
         * body age 32 this passes true; for equal values it passes false. A null user gives false.
         */
        private void handleBodyAge(ScaleIndex scaleIndex) {
            User user = UserRepository.getUser();
            if (user != null && user.getAge() < scaleIndex.getValue()) {
                showGoButton(true);
            } else {
                showGoButton(false);
            }
        }

        /**
         * Only the single level name listed here passes true.
         */
        private void handleMusulePercent(ScaleIndex scaleIndex) {
            if ("偏低".equals(scaleIndex.getLevelName())) {
                showGoButton(true);

            } else {
                showGoButton(false);
            }
        }

        /**
         * Only the single level name listed here passes true.
         */
        private void handleBMR(ScaleIndex scaleIndex) {
            if ("不达标".equals(scaleIndex.getLevelName())) {
                showGoButton(true);
            } else {
                showGoButton(false);
            }
        }

        private void showGoButton(boolean isShow) {
        }
    }
}
