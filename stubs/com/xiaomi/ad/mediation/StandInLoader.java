package com.xiaomi.ad.mediation;

/** Stand-in for what the Xiaomi SDK's loaders share: each loads ads for one ad code. */
public abstract class StandInLoader {

    protected final String code;

    protected StandInLoader(String code) {
        this.code = code;
    }

    public void onCreate() {
    }
}
