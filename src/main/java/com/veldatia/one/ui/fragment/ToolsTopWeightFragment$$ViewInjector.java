/*
 * Binds the six view fields of ToolsTopWeightFragment to views in its inflated layout, and clears
 * them again. inject looks up each id in the source with findRequiredView, which fails with the
 * quoted field description when the id is absent. It then casts the view to the field's type.
 * reset sets every field back to null. The fragment calls these through ButterKnife in
 * onCreateView and onDestroyView.
 */
package com.veldatia.one.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.one.widgets.risenumber.RiseNumberTextView;
import com.veldatia.one.R;
import com.veldatia.widgets.CircularProgressBar;

public class ToolsTopWeightFragment$$ViewInjector<T extends ToolsTopWeightFragment>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The quoted text only labels the field in the failure message when the id is missing or
		// the view has the wrong type.
		view = (View) finder.findRequiredView(source, R.id.image, "field 'bgImage'");
		target.bgImage = (ImageView) finder.castView(view, R.id.image, "field 'bgImage'");
		view = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
		target.progressBar = (CircularProgressBar) finder.castView(view, R.id.progress_bar, "field 'progressBar'");
		view = (View) finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
		target.tvScore = (RiseNumberTextView) finder.castView(view, R.id.tv_score, "field 'tvScore'");
		view = (View) finder.findRequiredView(source, R.id.tv_des, "field 'tvDes'");
		target.tvDes = (TextView) finder.castView(view, R.id.tv_des, "field 'tvDes'");
		view = (View) finder.findRequiredView(source, R.id.tv_goal, "field 'tvGoal'");
		target.tvGoal = (TextView) finder.castView(view, R.id.tv_goal, "field 'tvGoal'");
		view = (View) finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'");
		target.tvUnit = (TextView) finder.castView(view, R.id.tv_unit, "field 'tvUnit'");
	}

	@Override
	public void reset(T target) {
		target.bgImage = null;
		target.progressBar = null;
		target.tvScore = null;
		target.tvDes = null;
		target.tvGoal = null;
		target.tvUnit = null;
	}
}
