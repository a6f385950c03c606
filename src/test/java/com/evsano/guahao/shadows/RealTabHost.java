package com.evsano.guahao.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Replaces Robolectric's TabHost shadow with none, so that the framework's own tabs run. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
