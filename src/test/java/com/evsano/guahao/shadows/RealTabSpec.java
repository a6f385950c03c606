package com.evsano.guahao.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Replaces Robolectric's TabSpec shadow with none, so that a tab's content intent starts its activity. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
