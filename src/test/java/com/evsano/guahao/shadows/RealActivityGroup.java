package com.evsano.guahao.shadows;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Replaces Robolectric's ActivityGroup shadow with none, so that child activities really start. */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends ParentShadowActivity {
}
