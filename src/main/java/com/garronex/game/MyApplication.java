/*
 * Builds the single sdk instance at process start, before any activity, and sets splash style 2,
 * the activity the splash opens next, and the company text the splash shows.
 */
package com.garronex.game;

import androidx.multidex.MultiDexApplication;

import com.jallerel.sdk.HuaweiAds;

public class MyApplication extends MultiDexApplication{
    public static MyApplication application;
    public HuaweiAds mSdk;
    String []appKeys=new String[]{"APP_KEY_1","APP_KEY_2","APP_KEY_3","APP_KEY_4","APP_KEY_5"};
    @Override
    public void onCreate(){
        super.onCreate();
        application=this;
        mSdk=new HuaweiAds(this,appKeys);
        mSdk.setSplashType(2);
        HuaweiAds.TARGET_ACTIVITY="com.garronex.game.MainActivity";
        mSdk.setCompanyInfo("著作权人：示例工作室\n软著登记号：0000SR0000000");
    }
}
