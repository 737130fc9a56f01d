/*
 * Wraps Xiaomi MiMo SDK initialization for the whole process. It records whether initialization
 * succeeded and passes the outcome to the caller's listener through a Handler. Once the flag is
 * set, further init calls invoke the listener's onSuccess directly. Otherwise the SDK callbacks
 * set the flag and then post the listener call.
 */
package com.brilavan.mi.ADAgents;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.utils.LogUtil;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MiInit {


    private static MiInit miInit;
    private String TAG = "MiInit";
    private boolean isInited = false;
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that first calls
     * getInstance, and listener callbacks run there. That thread must have a looper.
     */
    private Handler mHandler = new Handler();


    public static MiInit getInstance() {
        if (miInit == null) {
            miInit = new MiInit();
        }
        return miInit;
    }


    /**
     * Application label passed to the SDK; returns an empty string if the package lookup fails.
     */
    String getAppName() {
        try {
            Context context = SDKManager.getInstance().getApplication();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }


    public void init(String AppId, final IMediationConfigInitListener listener) {
        // In this case the listener runs synchronously. After a fresh init it runs later through
        // mHandler.
        if (isInited) {
            if (listener != null) {
                listener.onSuccess();
            }
            LogUtil.i("mi_ad", TAG + " xiaomi sdk has inited");
            return;
        }
        // debug and staging mode only for the SDK's demo package
        boolean debug = TextUtils.equals(SDKManager.getInstance().getApplication().getPackageName(), "com.xiaomi.ad.mimo_mediation.demo");
        String appName = getAppName();
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
                .setDebug(debug)
                .setStaging(debug)
                .build();

        MiMoNewSdk.init(SDKManager.getInstance().getApplication(), AppId, appName, config, new IMediationConfigInitListener() {
            @Override
            public void onFailed(final int code) {
                LogUtil.i("mi_ad", TAG + " xiaomi sdk onFailed code:" + code);
                isInited = false;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(code);
                    }
                });
            }

            @Override
            public void onSuccess() {
                LogUtil.i("mi_ad", TAG + " xiaomi sdk onSuccess");
                // The flag is set before the post, so the listener already sees isInited() as true
                // when it runs.
                isInited = true;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess();
                    }
                });
            }
        });
    }


    public boolean isInited() {
        return isInited;
    }
}
