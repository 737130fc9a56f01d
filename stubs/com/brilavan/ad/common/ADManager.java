package com.brilavan.ad.common;

import com.brilavan.core.common.utils.LogUtil;

/**
 * Stand-in for the ad framework's ADManager: it is told when a position's ad is closed.
 */
public class ADManager {

    private static final ADManager instance = new ADManager();

    public static ADManager getInstance() {
        return instance;
    }

    public void closeAD(String positionName) {
        LogUtil.i("ADManager", "closeAD " + positionName);
    }
}
