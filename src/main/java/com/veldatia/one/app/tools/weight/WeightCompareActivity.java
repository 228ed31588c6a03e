/*
 * Shows two progress photos for comparison, each with its date and weight, and a label with the
 * change between them. comeOnBaby puts both photos into the Intent as Serializable extras.
 * onCreate reads them back and closes the screen if either is absent; otherwise it fills each half
 * through showPhoto and then writes the change. Every weight shown, and the change, comes from
 * WeightUnitManager.getWeight and carries the unit string read once in onCreate.
 */
package com.veldatia.one.app.tools.weight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.model.mine.WeightPhoto;
import com.belnofen.common_library.utils.WeightUnitManager;

import java.util.Locale;

/**
 * Two progress photos side by side, the earlier one first, with their dates and weights and the
 * change between them.
 */
public class WeightCompareActivity extends BaseActivity {

    /**
     * comeOnBaby writes under these keys and onCreate reads under them, so a photo must be read
     * under the key it was put under.
     */
    private static final String KEY_BEFORE = "key_before";
    private static final String KEY_AFTER = "key_after";

    /** before is the earlier photo, after the later one. */
    public static void comeOnBaby(Context context, WeightPhoto before, WeightPhoto after) {
        Intent intent = new Intent(context, WeightCompareActivity.class);
        intent.putExtra(KEY_BEFORE, before);
        intent.putExtra(KEY_AFTER, after);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_compare);
        setTitle("对比照");
        WeightPhoto before = (WeightPhoto) getIntent().getSerializableExtra(KEY_BEFORE);
        WeightPhoto after = (WeightPhoto) getIntent().getSerializableExtra(KEY_AFTER);
        // Without both extras the activity ends before any view is filled.
        if (before == null || after == null) {
            finish();
            return;
        }
        String unit = WeightUnitManager.INSTANCE.weightUnit(this);
        showPhoto(before, R.id.iv_before, R.id.tv_before_date, R.id.tv_before_weight, unit);
        showPhoto(after, R.id.iv_after, R.id.tv_after_date, R.id.tv_after_weight, unit);
        // The change is the later weight minus the earlier one, so a lower later weight gives a
        // negative number: 60.0 then 58.5 gives -1.5.
        float change = WeightUnitManager.INSTANCE.getWeight(this, after.weight)
                - WeightUnitManager.INSTANCE.getWeight(this, before.weight);
        // Zero or a negative change takes the loss label and a positive one the gain label.
        // Math.abs drops the sign, so -1.5 shows as the loss label, then 1.5 and the unit.
        String text = change <= 0 ? "减重 " : "增重 ";
        ((TextView) findViewById(R.id.tv_weight_change)).setText(
                text + String.format(Locale.CHINA, "%.1f", Math.abs(change)) + unit);
    }

    /**
     * Fills one half of the screen. The weight is rounded to one decimal, and Locale.CHINA keeps
     * the decimal separator a point.
     */
    private void showPhoto(WeightPhoto photo, int imageId, int dateId, int weightId, String unit) {
        ImageLoaderProxy.load(this, photo.photo_url, (ImageView) findViewById(imageId));
        ((TextView) findViewById(dateId)).setText(photo.record_on);
        ((TextView) findViewById(weightId)).setText(String.format(Locale.CHINA, "%.1f",
                WeightUnitManager.INSTANCE.getWeight(this, photo.weight)) + unit);
    }
}
