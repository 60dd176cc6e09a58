// Stand-in for HMS Ads' HwAds: starting the ad service only logs.
package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

public class HwAds {
    public static void init(Context context) {
        Log.i("HwAds", "init");
    }
}
