/*
 * Shows the launch screen with an optional splash ad, then starts the activity named by
 * HuaweiAds.TARGET_ACTIVITY and finishes. onCreate sets the age tag and company text, then either
 * shows a privacy dialog first or schedules FETCH_SPLASH on handler. fetchSplashAd then jumps at
 * once or loads a SplashView, and timeoutHandler ends the wait after FETCH_TIME_OUT. Load failure,
 * dismissal, timeout and skipping all lead to toNextActivity, where mCanJump allows one jump and
 * isPause defers it while the age dialog is open.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.jallerel.hw.R;

public class SplashActivity extends Activity {
    private static final String TAG = "hwAds";
    private static final int TIMEOUT_MSG = 1001;
    /**
     * Cleared by the first toNextActivity and by onStop, so a jump happens at most once while
     * visible; onRestart sets it again.
     */
    boolean mCanJump = true;
    // 开屏广告拉取超时时间
    private static final int FETCH_TIME_OUT = 4000;

    boolean usePortrait = true;
    /**
     * Indexed by the sdk's age level, so getAgeLevel must return 0 to 2 or onCreate throws
     * ArrayIndexOutOfBoundsException.
     */
    static final int[]AGE_TAG=new int[]{R.drawable.age_tag,R.drawable.age_tag2,R.drawable.age_tag3};
    // 开屏广告容器
    private ViewGroup mContainer;
    /**
     * True while the age dialog is open; toNextActivity then only sets hasFinish and leaves the
     * jump to the dialog's confirm click.
     */
    boolean isPause=false;
    SplashView splashView;
    private ViewGroup health;
    Intent targetIntent;
    /**
     * Set when a jump fell due; the age dialog's confirm click reads it to make a jump deferred by
     * isPause.
     */
    boolean hasFinish=false;
    /**
     * Taken from the NEED_JUMP extra, default true; when false the splash finishes without
     * starting the target.
     */
    boolean needJump=true;
    static boolean hasInitAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // 获取广告是否使用portrait方式展示
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            usePortrait = false;
        }

        Intent intent = getIntent();
        needJump=intent.getBooleanExtra(CommonSdk.NEED_JUMP,true);
        setContentView(R.layout.activity_splash_ad);
        mContainer = this.findViewById(R.id.splash_ad_container);
        health=findViewById(R.id.health);
        ImageView tag=this.findViewById(R.id.age_tag);
        tag.setImageResource(AGE_TAG[HuaweiAds.getInstance().getAgeLevel()]);
        TextView company=findViewById(R.id.tv_company);
        // The company text is shown only when non-empty; otherwise the view keeps its layout
        // visibility.
        if(!HuaweiAds.getInstance().getCompanyInfo().equals("")){
            company.setText(HuaweiAds.getInstance().getCompanyInfo());
            company.setVisibility(View.VISIBLE);
        }
        // Opening the age dialog sets isPause, so a timeout or ad end during it only records
        // hasFinish; confirm then makes that jump.
        this.findViewById(R.id.age_tag).setOnClickListener((view)->{
            isPause=true;
            CommonDialog dialog=new CommonDialog(this,HuaweiAds.getInstance());
            dialog.setAgePrompt();

            dialog.setConfirmClick((view2)->{
                isPause=false;
                if(hasFinish){
                    if(needJump)startActivity(targetIntent);
                    finish();
                }
            });
            dialog.show();
        });
        Class<?> clazz=null;
        try{
            // The class name is the one MyApplication set; if lookup fails, the exception is
            // printed and clazz stays null.
            clazz=Class.forName(HuaweiAds.TARGET_ACTIVITY);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        targetIntent = new Intent(SplashActivity.this, clazz);
        final TextView title=this.findViewById(R.id.title);
        title.setText(this.getText(R.string.app_name));
        // Until privacy is accepted, sdk init and the splash fetch wait for the confirm click;
        // cancel kills the process.
        if(!HuaweiAds.getInstance().getPrivacy()){
            CommonDialog dialog=new CommonDialog(this,HuaweiAds.getInstance());
            dialog.setPrivacyDialog();
            dialog.setConfirmClick((view)->{
                HuaweiAds.getInstance().setPrivacy();
                HuaweiAds.getInstance().initSdk();//可以初始化AD了
                handler.sendEmptyMessageDelayed(FETCH_SPLASH, 3000);
            });
            dialog.setCancelClick((view)->{
                android.os.Process.killProcess(android.os.Process.myPid());
            });
            dialog.show();
        }else{
            // With privacy already accepted the fetch runs after 3000 ms, or after 10 ms when no
            // jump is wanted.
            handler.sendEmptyMessageDelayed(FETCH_SPLASH, needJump?3000:10);
        }

        hideStatusBar();
    }
    void hideStatusBar(){
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideStatusBar();
    }
    static final int FETCH_SPLASH = 1;
    /**
     * Bound to the main looper, so fetchSplashAd and the views it touches run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FETCH_SPLASH:
                    fetchSplashAd();
                    break;
                default:
                    break;
            }
        }
    };

    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Without window focus, as when a dialog covers the splash, the timeout is dropped and
            // the ad callbacks or dialog must move on.
            if (SplashActivity.this.hasWindowFocus()) {
                // 没有收到开屏广告的成功或失败回调、用户也没有点击广告进入到应用内其它页面，则认为广告超时，跳转到您的app主页面
                toNextActivity();
            }
            return false;
        }
    });

    void fetchSplashAd() {
        // 无广告位或广告关闭时直接跳转
        if(HuaweiAds.splashId.equals("")||!HuaweiAds.getInstance().isAdOpen()){
            dismissContainer();
        }else {
            initSplashAd();
        }
    }
    void initSplashAd(){
        // 创建开屏广告加载监听器
        SplashView.SplashAdLoadListener loadListener = new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
                log("splash onAdLoaded");
                // 广告填充
                health.setVisibility(View.GONE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The ad view is added only once loaded, so the health notice stays visible until
                // then and is hidden here.
                mContainer.addView(splashView, params);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                log("splash onAdFailedToLoad:" + errorCode);
                timeoutHandler.removeMessages(TIMEOUT_MSG);
                toNextActivity();
            }

            @Override
            public void onAdDismissed() {
                log("splash onAdDismissed");
                timeoutHandler.removeMessages(TIMEOUT_MSG);
                toNextActivity();
            }
        };

        // Locks the current orientation so the screen does not rotate while the ad loads and
        // shows.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        int orientation = getScreenOrientation();
        splashView = new SplashView(SplashActivity.this);
        splashView.setLogoResId(R.drawable.ic_launcher);
        splashView.setMediaNameResId(R.string.app_name);
        // Splash types 1 and 2 pick their own slogan images; any other value uses the first.
        if(HuaweiAds.getInstance().getSplashType()==1){
            splashView.setSloganResId(R.drawable.splash_holder2);
        }else if(HuaweiAds.getInstance().getSplashType()==2){
            splashView.setSloganResId(R.drawable.splash_holder3);
        }else {
            splashView.setSloganResId(R.drawable.splash_holder1);
        }
        splashView.setAudioFocusType(1);
        // 调用load方法来加载广告
        // "testd7c5cewoj6"为开屏广告测试用广告位id
        splashView.load(((HuaweiAds) HuaweiAds.getInstance()).useTestAd()?getSplashTestId():HuaweiAds.splashId, orientation,
                new AdParam.Builder().build(), loadListener);

        // 设置开屏广告拉取超时时间，避免由于拉取时间过长导致用户等待时间过长，体验不好
        timeoutHandler.sendEmptyMessageDelayed(TIMEOUT_MSG, FETCH_TIME_OUT);

        // Attached after load; onAdShowed cancels the timeout, so a shown ad ends only through its
        // own dismissal or a failure.
        SplashAdDisplayListener displayListener = new SplashAdDisplayListener() {
            @Override
            public void onAdShowed() {
                log("onAdShowed");
                // 成功展示开屏广告，移除您的App启动页
                timeoutHandler.removeMessages(TIMEOUT_MSG);
            }

            @Override
            public void onAdClick() {
                log("onAdClick");
            }
        };

        splashView.setAdDisplayListener(displayListener);

    }

    String getSplashTestId(){
        // Picks the test slot matching the current orientation; used only when useTestAd is true.
        return (getScreenOrientation()==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)?"testq6zq98hecj":"testd7c5cewoj6";
    }

    /**
     * Maps the configuration orientation to the ActivityInfo constants that SplashView.load takes;
     * anything but landscape counts as portrait.
     */
    private int getScreenOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    private void dismissContainer() {
        runOnUiThread(() -> {
            // Hiding the container also stops dispatchKeyEvent from consuming back before the
            // jump.
            mContainer.setVisibility(View.GONE);
            // 跳转页面
            toNextActivity();
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed here while the container is visible; otherwise it reaches onKeyDown,
        // which consumes it too.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mContainer.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // A fetch or timeout still queued must not load or jump for a finished splash.
        handler.removeMessages(FETCH_SPLASH);
        timeoutHandler.removeMessages(TIMEOUT_MSG);
        // splashView is null when no ad load was started; destroyView releases the ad view.
        if (splashView != null) splashView.destroyView();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are reported handled; other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);
    }

    private void toNextActivity() {
        if (mCanJump) {
            mCanJump = false;
            hasFinish=true;
            // While the age dialog is open only hasFinish is set, and the jump waits for its
            // confirm click.
            if(!isPause){
                if(needJump)startActivity(targetIntent);
                finish();
            }
        }
    }

    void log(String msg) {
        Log.d(TAG, msg);
    }

    @Override
    protected void onStop() {
        log("splash onStop");
        // Leaving the screen cancels the timeout and blocks jumps, so nothing jumps while another
        // page covers the splash.
        timeoutHandler.removeMessages(TIMEOUT_MSG);
        mCanJump = false;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        log("splash onRestart");
        mCanJump = true;
        // On return jumps are allowed again and one is made at once if privacy was accepted;
        // before that the privacy dialog drives the flow.
        if(HuaweiAds.getInstance().getPrivacy())toNextActivity();
    }
}
