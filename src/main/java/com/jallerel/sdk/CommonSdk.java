/*
 * Construction registers the object as the instance and, if consent was saved in an earlier run,
 * starts the sdk at once. setPrivacy only saves consent, so in the run where it is given the
 * caller also has to call initSdk.
 */
package com.jallerel.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The channel-independent part of the sdk: the one instance, the privacy consent (kept in
 * SharedPreferences) and the values the splash shows. Ads start only once consent is given.
 */
public abstract class CommonSdk {
    public static final String NEED_JUMP = "need_jump";
    /**
     * Set by the latest constructor; null until a subclass is built.
     */
    private static CommonSdk instance;
    protected final Context context;
    private final SharedPreferences prefs;
    private int splashType;
    private String companyInfo = "";
    /**
     * Has no setter here, so the age prompt shows AGES[0].
     */
    private int ageLevel = 0;
    private boolean hasInit;

    protected CommonSdk(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("common_sdk", Context.MODE_PRIVATE);
        instance = this;
        // initSdk runs inside this constructor, so an override runs before the subclass's own
        // fields are assigned; only context and prefs are set by then.
        if (getPrivacy()) initSdk();
    }

    public static CommonSdk getInstance() {
        return instance;
    }

    public boolean getPrivacy() {
        return prefs.getBoolean("privacy", false);
    }

    public void setPrivacy() {
        prefs.edit().putBoolean("privacy", true).apply();
    }

    public void initSdk() {
        hasInit = true;
    }

    public boolean isAdOpen() {
        return hasInit;
    }

    public int getAgeLevel() {
        return ageLevel;
    }

    public int getSplashType() {
        return splashType;
    }

    public void setSplashType(int splashType) {
        this.splashType = splashType;
    }

    public String getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(String companyInfo) {
        this.companyInfo = companyInfo;
    }

    public abstract String getChannel();
}
