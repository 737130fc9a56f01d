package com.brilavan.mi.adapter;

import android.app.Activity;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;

/**
 * What the ad framework calls on this adapter: MiAgentManager and every agent implement it.
 */
public interface MiAdaperApi {

    boolean init(String... params);

    void onDestroy(Activity activity);

    void load(ADParam adParam);

    void open(ADParam adParam, ADContainer adContainer);

    void close(ADParam adParam);
}
