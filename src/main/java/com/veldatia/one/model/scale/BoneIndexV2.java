/*
 * Builds a bone-mass index from a kilogram reading, with the weight unit setting read once in the
 * constructor. In 斤 the reading is capped and doubled, and in 公斤 it is only capped. Four cut
 * points are then chosen by gender and height band, and the third one is raised by 0.001. Only
 * level 1 is coloured COLOR_STANDARD.
 */
package com.veldatia.one.model.scale;

import com.veldatia.core.app.AppBuild;
import com.veldatia.one.R;
import com.belnofen.common_library.utils.WeightUnitManager;

public class BoneIndexV2 extends ScaleIndex {
    private float bone;

    public BoneIndexV2(float bone, int gender, float height) {
        this.bone = bone;
        // A reading between 0 and 1 is raised to 1 kg. The 斤 branch doubles that raised value, so
        // there 0.4 becomes 2.
        if (bone > 0 && bone < 1.0) {
            this.bone = 1;
        }

        if (WeightUnitManager.INSTANCE.getWeightUnit(AppBuild.getApplication())) {
            /** 斤*/
            if (gender == 1) {
                // The cap checks the raw argument, so a reading of 0.5 has already been raised to
                // 1 and is stored as 2. A reading above 3.6 is stored as 7.2, which is 3.6
                // doubled.
                if (bone > 3.6f) {
                    this.bone = 7.2f;
                } else {
                    this.bone = this.bone * 2;
                }
                // Bands: under 120, over 150, and the middle band from 120 to 150 inclusive.
                if (height < 120F) {
                    this.division = new float[]{4.2f, 4.6f, 5.4f, 5.8f};
                } else if (height > 150) {
                    this.division = new float[]{5.6f, 6.0f, 6.8f, 7.2f};
                } else {
                    this.division = new float[]{5.0f, 5.4f, 6.2f, 6.6f};
                }
            } else {
                // Any gender other than 1 lands here, with a cap of 2.9 stored as 5.8, so 1.5
                // becomes 3.0.
                if (bone > 2.9f) {
                    this.bone = 5.8f;
                } else {
                    this.bone = this.bone * 2;
                }
                // Bands: under 90, over 120, and 90 to 120 inclusive in the middle.
                if (height < 90F) {
                    this.division = new float[]{2.8f, 3.2f, 4.0f, 4.4f};
                } else if (height > 120) {
                    this.division = new float[]{4.2f, 4.6f, 5.4f, 5.8f};
                } else {
                    this.division = new float[]{3.6f, 4.0f, 4.8f, 5.2f};
                }
            }
        } else {
            /** 公斤*/
            if (gender == 1) {
                // In 公斤 the value is capped but never doubled, so 4.0 becomes 3.6 and a raised
                // reading of 1 stays at 1.
                if (bone > 3.6f) {
                    this.bone = 3.6f;
                }
                if (height < 60F) {
                    this.division = new float[]{2.1f, 2.3f, 2.7f, 2.9f};
                } else if (height > 75) {
                    this.division = new float[]{2.8f, 3.0f, 3.4f, 3.6f};
                } else {
                    this.division = new float[]{2.5f, 2.7f, 3.1f, 3.3f};
                }
            } else {
                if (bone > 2.9f) {
                    this.bone = 2.9f;
                }
                if (height < 45F) {
                    this.division = new float[]{1.4f, 1.6f, 2.0f, 2.2f};
                } else if (height > 60) {
                    this.division = new float[]{2.1f, 2.3f, 2.7f, 2.9f};
                } else {
                    this.division = new float[]{1.8f, 2.0f, 2.4f, 2.6f};
                }
            }
        }

        // For gender 1 in 公斤 at height 70 the third cut point goes from 3.1 to 3.101.
        division[2] += 0.001f;
        this.LEVEL_NAME = new String[]{"偏低", "标准", "偏高"};
    }

    @Override
    public String getName() {
        return "骨量";
    }

    @Override
    public String getUnit() {
        // The unit setting is read at each call, while the stored value was converted once at
        // construction.
        return WeightUnitManager.INSTANCE.weightUnit(AppBuild.getApplication());
    }

    @Override
    public float getValue() {
        return bone;
    }

    @Override
    public int getColor() {
        if (getLevel() == 1) {
            return COLOR_STANDARD;
        } else {
            return -37787;
        }
    }

    @Override
    public int getDes() {
        return R.string.scale_bone_index;
    }
}
