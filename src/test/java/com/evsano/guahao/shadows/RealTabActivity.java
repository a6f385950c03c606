package com.evsano.guahao.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Replaces Robolectric's TabActivity shadow with none, so that the framework's own code runs. */
@Implements(TabActivity.class)
public class RealTabActivity extends RealActivityGroup {
}
