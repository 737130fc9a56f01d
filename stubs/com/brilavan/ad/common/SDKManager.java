package com.brilavan.ad.common;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for the ad framework's SDKManager: the host hands it the application and the activity
 * in front.
 */
public class SDKManager {

    private static final SDKManager instance = new SDKManager();
    private Application application;
    private Activity currentActivity;

    public static SDKManager getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }
}
