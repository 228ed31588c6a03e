/*
 * Rates a health score held as text on a five-step scale from F to S. The text becomes a float for
 * the value and the level, and an integer for display. The constructor fills the boundary and
 * level-name tables only when the text is non-empty. getLevel ranks by its own fixed ranges, and
 * getColor builds on that level.
 */
package com.veldatia.one.model.scale;

import android.text.TextUtils;

import com.veldatia.one.R;
import com.belnofen.common_library.utils.NumberUtils;

public class HealthScoreIndex extends ScaleIndex {

    private String healthScore;

    public HealthScoreIndex(String healthScore) {
        this.healthScore = healthScore;
        // With empty text, division and LEVEL_NAME are not assigned here.
        if (!TextUtils.isEmpty(healthScore)) {
            division = new float[]{
                    55, 61, 76, 86, 96, 100
            };
            LEVEL_NAME = new String[]{"F级", "C级", "B级", "A级", "S级"};
        }
    }

    @Override
    public int getColor() {
        int level = getLevel();
        // Only the A and S levels get the standard color. Scores below 55 return 0 from
        // getLevel, so they do not.
        if (level == 3 || level == 4) return COLOR_STANDARD;
        return 0xFFFF6C65;
    }

    @Override
    public float getValue() {
        return NumberUtils.safeParseFloat(healthScore);
    }

    @Override
    public String getValueWithUnit() {
        // Empty text shows as a placeholder. Text that Integer.parseInt rejects, such as "87.5",
        // is logged and shows as "0分".
        if (TextUtils.isEmpty(healthScore)) return "--";
        int score = 0;
        try {
            score = Integer.parseInt(healthScore);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return score + getUnit();
    }

    @Override
    public int getLevel() {
        float score = NumberUtils.safeParseFloat(healthScore);
        // Ranges include their lower bound: 86 is A while 85.9 is B, and 61 is C while 60.9 is F.
        if (score >= 96 && score <= 100) {
            return 4;//S级
        } else if (score >= 86 && score < 96) {
            return 3;//A级
        } else if (score >= 76 && score < 86) {
            return 2;//B级
        } else if (score >= 61 && score < 76) {
            return 1;//C级
        } else if (score < 61) {
            return 0;//F级
        }
        // Any score above 100 ends up as S, not just scores from 96 to 100.
        return 4;
    }

    @Override
    public int getDes() {
        return R.string.health_score_index;
    }

    @Override
    public String getLevelName() {
        return "";
    }

    @Override
    public String getName() {
        return "健康指数";
    }

    @Override
    public String getUnit() {
        return "分";
    }
}
