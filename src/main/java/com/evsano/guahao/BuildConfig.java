package com.evsano.guahao;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
