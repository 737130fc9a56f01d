package com.brilavan.ad.common;

import com.brilavan.core.common.utils.LogUtil;

/**
 * Stand-in for the ad framework's ADParam (the framework is served by no registry). One ad request:
 * each call sets the status it names and logs one line under the tag "ADParam".
 */
public class ADParam {

    public static final int ADItemStaus_Idle = 0;
    public static final int ADItemStaus_LoadSuccess = 1;
    public static final int ADItemStaus_LoadFail = 2;
    public static final int ADItemStaus_Opening = 3;
    public static final int ADItemStaus_Shown = 4;
    public static final int ADItemStaus_OpenSuccess = 5;
    public static final int ADItemStaus_OpenFail = 6;
    public static final int ADItemStaus_Closed = 7;

    public enum EVENTStatus {SHOW, CLICKED, CLOSE, LOADFAIL}

    private final int id;
    private final String type;
    private final String code;
    private final String positionName;
    private int status = ADItemStaus_Idle;

    public ADParam(int id, String type, String code, String positionName) {
        this.id = id;
        this.type = type;
        this.code = code;
        this.positionName = positionName;
    }

    public static void splashTrack(String platform, EVENTStatus event, String code) {
        LogUtil.i("ADParam", "splashTrack " + platform + " " + event + " code=" + code);
    }

    private void report(int newStatus, String event, String failCode, String message) {
        if (newStatus >= 0) {
            status = newStatus;
        }
        LogUtil.i("ADParam", "id=" + id + " " + type + " " + event + " code=" + failCode + " msg=" + message);
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getPositionName() {
        return positionName;
    }

    public int getStatus() {
        return status;
    }

    /** The framework sets a param opening before it calls open. */
    public void setStatusOpening() {
        report(ADItemStaus_Opening, "opening", code, "");
    }

    public void setStatusLoadSuccess() {
        report(ADItemStaus_LoadSuccess, "loadSuccess", code, "");
    }

    public void setStatusLoadFail(String failCode, String message) {
        report(ADItemStaus_LoadFail, "loadFail", failCode, message);
    }

    public void onDataLoaded() {
        report(-1, "dataLoaded", code, "");
    }

    public void onADShow() {
        report(ADItemStaus_Shown, "show", code, "");
    }

    public void onClicked() {
        report(-1, "clicked", code, "");
    }

    public void openSuccess() {
        report(ADItemStaus_OpenSuccess, "openSuccess", code, "");
    }

    public void openFail(String failCode, String message) {
        report(ADItemStaus_OpenFail, "openFail", failCode, message);
    }

    public void setStatusClosed() {
        report(ADItemStaus_Closed, "closed", code, "");
    }
}
