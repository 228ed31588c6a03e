/*
 * Rates a protein percentage as low, standard or ample, with a boundary table chosen by gender.
 * getColor gives the standard color to every level from standard upward.
 */
package com.veldatia.one.model.scale;

import com.veldatia.one.R;

public class ProteinIndex extends ScaleIndex {

    private float protein;

    public ProteinIndex(float protein, int gender) {
        this.protein = protein;
        // Only gender 1 takes this table; any other value takes the second one.
        if (gender == 1) {
            division = new float[]{
                    14, 16, 18, 20
            };
        } else {
            division = new float[]{
                    13, 14, 16, 17
            };
        }
        // Moves the third boundary just above its listed figure, so 18 becomes 18.001 or 16
        // becomes 16.001.
        division[2] += 0.001f;
        LEVEL_NAME = new String[]{"偏低", "标准", "充足"};
    }

    @Override
    public int getColor() {
        if (getLevel() >= 1) return COLOR_STANDARD;
        return 0xFFFF6C65;
    }

    @Override
    public float getValue() {
        return protein;
    }

    @Override
    public int getDes() {
        return R.string.scale_protein_index;
    }

    @Override
    public String getName() {
        return "蛋白质";
    }

    @Override
    public String getUnit() {
        return "%";
    }

}
