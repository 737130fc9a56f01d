package com.xiaomi.ad.mediation;

/** Stand-in for the Xiaomi SDK's MMAdError: why a load failed. */
public class MMAdError {

    public int errorCode;
    public int externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
