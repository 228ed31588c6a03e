/*
 * Builds a comparison of two weighing records for a ListView-style adapter, one row per metric
 * value. The constructor stores both records, converts a corner radius to pixels and then fills
 * the list once from the two records and the current user's sex, age and height, so the rows are
 * fixed after construction. Each metric adds the dest record's index first and the source record's
 * second. getView renders an index's name, its value with unit and, when it has one, a coloured
 * level badge.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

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
import com.belnofen.common_library.common.UserRepository;
import com.veldatia.one.model.User;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ScaleRecordDataCompareAdapter extends BaseAdapter {

    private Context                context;
    private WeightRecord           sourceRecord;
    private WeightRecord           destRecord;
    /**
     * Filled in pairs by processRecordData: even positions hold a dest value and odd positions the
     * source value of the same metric, e.g. positions 2 and 3 are dest and source BMI. Sixteen
     * metrics give 32 entries.
     */
    private List<ScaleIndex>       dataList   = new ArrayList<>();
    /**
     * Eight equal radii of 10dp in pixels; getView reads only the first one, as the badge's corner
     * radius.
     */
    private float[]                outerR;

    public ScaleRecordDataCompareAdapter(Context context, WeightRecord source, WeightRecord dest) {
        this.context = context;
        this.sourceRecord = source;
        this.destRecord = dest;
        float radius = ViewUtils.dip2px(context, 10.0f);
        outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        // Must run after both records are assigned, since it reads them.
        processRecordData();
    }

    private void processRecordData() {
        // With either record missing the list stays empty and getCount returns 0, so nothing is
        // drawn.
        if (sourceRecord == null || destRecord == null) {
            return;
        }
        User user = UserRepository.getUser();
        // Sex, age and height come from the current user and are shared by both records' indices,
        // while each weight-dependent index below gets the weight of the record it describes.
        int sexType = NumberUtils.safeParseInt(user.sex_type);
        int age = user.getAge();
        // The cast drops any fraction, e.g. 172.6 becomes 172.
        int height = (int) user.height;
        // nowWeight belongs to the source record and destWeight to the dest record; the weight,
        // BMR and bone indices each take the matching one.
        float nowWeight = NumberUtils.safeParseFloat(sourceRecord.weight);
        float destWeight = NumberUtils.safeParseFloat(destRecord.weight);

        // 体重
        dataList.add(new WeightIndex(sexType, height, destWeight));
        dataList.add(new WeightIndex(sexType, height, nowWeight));
        // bmi
        dataList.add(new BmiIndex(NumberUtils.safeParseFloat(destRecord.bmi)));
        dataList.add(new BmiIndex(NumberUtils.safeParseFloat(sourceRecord.bmi)));
        // 体脂率
        dataList.add(new BodyfatIndex(NumberUtils.safeParseFloat(destRecord.bodyfat), sexType));
        dataList.add(new BodyfatIndex(NumberUtils.safeParseFloat(sourceRecord.bodyfat), sexType));
        // 内脏脂肪
        dataList.add(new VisfatIndex(NumberUtils.safeParseFloat(destRecord.visfat)));
        dataList.add(new VisfatIndex(NumberUtils.safeParseFloat(sourceRecord.visfat)));
        // 皮下脂肪
        dataList.add(new SubfatIndex(NumberUtils.safeParseFloat(destRecord.subfat), sexType));
        dataList.add(new SubfatIndex(NumberUtils.safeParseFloat(sourceRecord.subfat), sexType));
        // bmr
        dataList.add(new BmrIndex(NumberUtils.safeParseFloat(destRecord.bmr), sexType, age, destWeight));
        dataList.add(new BmrIndex(NumberUtils.safeParseFloat(sourceRecord.bmr), sexType, age, nowWeight));
        // 水
        dataList.add(new WaterIndex(NumberUtils.safeParseFloat(destRecord.water), sexType));
        dataList.add(new WaterIndex(NumberUtils.safeParseFloat(sourceRecord.water), sexType));
        // 骨骼肌
        dataList.add(new SkeletalMuscleIndex(NumberUtils.safeParseFloat(destRecord.muscle), sexType));
        dataList.add(new SkeletalMuscleIndex(NumberUtils.safeParseFloat(sourceRecord.muscle), sexType));
        // 骨量
        dataList.add(new BoneIndex(NumberUtils.safeParseFloat(destRecord.bone), sexType, destWeight));
        dataList.add(new BoneIndex(NumberUtils.safeParseFloat(sourceRecord.bone), sexType, nowWeight));
        // 蛋白质
        dataList.add(new ProteinIndex(NumberUtils.safeParseFloat(destRecord.protein), sexType));
        dataList.add(new ProteinIndex(NumberUtils.safeParseFloat(sourceRecord.protein), sexType));
        // 身体年龄
        dataList.add(new BodyAgeIndex(NumberUtils.safeParseFloat(destRecord.bodyage)));
        dataList.add(new BodyAgeIndex(NumberUtils.safeParseFloat(sourceRecord.bodyage)));
        // 肌肉等级
        dataList.add(new ScaleSinewIndex(NumberUtils.safeParseFloat(destRecord.sinew), sexType, height));
        dataList.add(new ScaleSinewIndex(NumberUtils.safeParseFloat(sourceRecord.sinew), sexType, height));
        // 去脂体重
        dataList.add(new ScaleFatFreeWeight(NumberUtils.safeParseFloat(destRecord.fat_free_weight)));
        dataList.add(new ScaleFatFreeWeight(NumberUtils.safeParseFloat(sourceRecord.fat_free_weight)));
        // 体型
        dataList.add(new BodyTypeIndex(destRecord.stature));
        dataList.add(new BodyTypeIndex(sourceRecord.stature));
        // 燃脂心率区间
        dataList.add(new FatBurningIndex(destRecord.fat_burning_min, destRecord.fat_burning_max));
        dataList.add(new FatBurningIndex(sourceRecord.fat_burning_min, sourceRecord.fat_burning_max));
        // 健康评分
        dataList.add(new HealthScoreIndex(destRecord.health_score));
        dataList.add(new HealthScoreIndex(sourceRecord.health_score));

    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; BaseAdapter does not declare stable ids by default, so the list
        // does not use ids to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given, but its three text views are still looked up on
        // every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_scale_record_data_compare, parent, false);
        }
        // The cast holds because processRecordData puts only ScaleIndex subclasses into dataList.
        ScaleIndex index = (ScaleIndex) getItem(position);
        TextView tvName = convertView.findViewById(R.id.tv_name);
        TextView tvAmount = convertView.findViewById(R.id.tv_amount);
        TextView tvLevel = convertView.findViewById(R.id.tv_level);
        tvName.setText(index.getName());
        tvAmount.setText(index.getValueWithUnit());
        // A fresh drawable is built per call, so changing one row's badge colour cannot recolour
        // another row.
        GradientDrawable levelDrawable = new GradientDrawable();
        levelDrawable.setColor(index.getColor());
        levelDrawable.setCornerRadius(outerR[0]);
        tvLevel.setTextColor(ContextCompat.getColor(context, R.color.common_white));
        // Indices with no level name hide the badge completely; the drawable is applied only when
        // the badge is shown.
        if (TextUtils.isEmpty(index.getLevelName())) {
            tvLevel.setVisibility(View.GONE);
        } else {
            tvLevel.setVisibility(View.VISIBLE);
            tvLevel.setBackgroundDrawable(levelDrawable);
            tvLevel.setText(index.getLevelName());
        }
        return convertView;
    }
}
