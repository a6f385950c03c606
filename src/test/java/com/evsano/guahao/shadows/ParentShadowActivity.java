package com.evsano.guahao.shadows;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/** Robolectric's activity shadow, but a child activity of a tab host answers its real parent. */
@Implements(Activity.class)
public class ParentShadowActivity extends ShadowActivity {

	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected Activity getParent() {
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(activity, "mParent");
	}

	/**
	 * Robolectric's showDialog(id, args) asks onCreateDialog(id) only; the framework's own code asks
	 * onCreateDialog(id, args), which an activity may override instead. With args, the real code runs.
	 */
	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		return args == null ? super.showDialog(id, args)
				: Reflector.reflector(RealActivity.class, activity).showDialog(id, args);
	}

	@ForType(Activity.class)
	interface RealActivity {
		@Direct
		boolean showDialog(int id, Bundle args);
	}
}
