package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the badge library (not served by a registry): a small text badge laid over the
 * top right corner of a target view. The first badge puts the target into a frame of its own; a
 * later badge for the same target takes the place of the one before it.
 */
public class BadgeView extends TextView {

	private final View target;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.RED);
		setPadding(8, 0, 8, 0);
		setVisibility(View.GONE);
	}

	public void setBadgeBackgroundColor(int color) {
		setBackgroundColor(color);
	}

	public void show() {
		attach();
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		attach();
		setVisibility(View.GONE);
	}

	private void attach() {
		if (getParent() != null) {
			return;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout frame;
		if (parent.getTag() == BadgeView.class) {
			frame = (FrameLayout) parent;
			frame.removeViews(1, frame.getChildCount() - 1);
		} else {
			frame = new FrameLayout(getContext());
			frame.setTag(BadgeView.class);
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			parent.removeView(target);
			parent.addView(frame, index, params);
			frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
		frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}
}
