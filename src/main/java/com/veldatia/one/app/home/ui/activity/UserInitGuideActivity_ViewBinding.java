/*
 * Wires the guide activity's next button to the activity's onClick, and undoes that wiring in
 * unbind. The binding keeps the target and the bound view until unbind clears both.
 */
package com.veldatia.one.app.home.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public final class UserInitGuideActivity_ViewBinding implements Unbinder {
	private UserInitGuideActivity target;

	private View view2131755478;

	@UiThread
	public UserInitGuideActivity_ViewBinding(final UserInitGuideActivity  target) {
		// Searches for views from the window's decor view, so the activity's content must already
		// be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public UserInitGuideActivity_ViewBinding(final UserInitGuideActivity  target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
		// The view is kept so unbind can detach its click listener.
		view2131755478 = view;
		// The debouncing listener drops rapid repeat taps before forwarding a click to the target.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		// A second unbind throws, because the target is nulled on the first one.
		if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		this.view2131755478.setOnClickListener(null);
		this.view2131755478 = null;
	}
}
