/*
 * Supplies wheel labels from half a step above minValue up to maxValue in steps of 0.5, formatted
 * with the given pattern or by NumUtil when none is set.
 */
package com.veldatia.record;

import android.content.Context;

import com.veldatia.utils.NumUtil;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Wheel adapter showing float values in half steps
 */
public class FloatWheelAdapter extends AbstractWheelTextAdapter {
	private String format;

	private int minValue;

	private int maxValue;

	public FloatWheelAdapter(Context context) {
		super(context);
	}

	public FloatWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public FloatWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// Two items per whole unit: min 40 and max 42 give 4 items.
		return (maxValue - minValue) * 2;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			// Index 0 maps to min + 0.5 and each index adds 0.5, so with min 40 indexes 0 to 3
			// give 40.5, 41.0, 41.5 and 42.0.
			float value = (float) (minValue + index / 2.0 + 0.5);
			return format != null ? String.format(format, value) : NumUtil.floatToString(value);
		}
		return null;
	}
}
