/*
 * Binds the eight view fields of ToolsTopPeriodFragment to views in its inflated layout, including
 * the image and the divider, and clears them again. inject resolves each id with findRequiredView,
 * which fails with the quoted field description if the id is missing. It then casts the view to
 * the field's type. reset nulls every field. The fragment calls these through ButterKnife from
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

public class ToolsTopPeriodFragment$$ViewInjector<T extends ToolsTopPeriodFragment>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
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
		// The lookup succeeds only if the layout uses exactly the id peroid_image as spelled here.
		view = (View) finder.findRequiredView(source, R.id.peroid_image, "field 'peroidImage'");
		target.peroidImage = (ImageView) finder.castView(view, R.id.peroid_image, "field 'peroidImage'");
		// The divider field is declared as a plain View, so the found view is assigned directly
		// without a castView type check.
		view = (View) finder.findRequiredView(source, R.id.divider, "field 'dividerView'");
		target.dividerView = view;
	}

	@Override
	public void reset(T target) {
		target.bgImage = null;
		target.progressBar = null;
		target.tvScore = null;
		target.tvDes = null;
		target.tvGoal = null;
		target.tvUnit = null;
		target.peroidImage = null;
		target.dividerView = null;
	}
}
