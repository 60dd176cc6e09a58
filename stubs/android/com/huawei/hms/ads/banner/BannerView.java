// Stand-in for HMS Ads' BannerView: a plain grey strip marked "AD" once loaded; pause and resume only log.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;

public class BannerView extends TextView {
    private String adId = "";

    public BannerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setMinimumWidth(320);
        setMinimumHeight(50);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam param) {
        if (!adId.isEmpty()) setText("AD");
    }

    public void pause() {
        Log.i("BannerView", "pause");
    }

    public void resume() {
        Log.i("BannerView", "resume");
    }
}
