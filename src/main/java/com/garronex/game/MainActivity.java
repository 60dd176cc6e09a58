/*
 * Hosts the libGDX game and passes its requests on to the ad and analytics sdk taken from
 * MyApplication. onCreate stacks the game view under an overlay layout that the sdk fills with
 * ads, and lifecycle and activity-result callbacks are forwarded to the sdk. The game reports
 * pauses, passes and fails through gamePause, which logs events and may show interstitials. It
 * asks for reward videos through playVideoAd, which stores the screen, type and target for
 * onReward to read when the sdk's video callback fires. Banner visibility changes are posted to
 * mHandler.
 */
package com.garronex.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.theflash.IActivityRequestHandler;
import com.game.theflash.MyScreen;
import com.welladex.myworld.GameScreen;
import com.welladex.myworld.LevelDialog;
import com.welladex.myworld.MyGame;
import com.welladex.myworld.PopWindow;
import com.jallerel.sdk.HuaweiAds;

public class MainActivity extends AndroidApplication implements IActivityRequestHandler {
    /**
     * Static, so the count of pause requests carries across activity instances; gamePause resets
     * it to 0 after it shows an interstitial.
     */
    static int pause_count=0;
    RelativeLayout layout;
    HuaweiAds sdk;
    LevelDialog.LevelButton levelButton;
    GameScreen mGameScreen;
    /**
     * Reward kind set by playVideoAd and switched on in onReward: 1 diamonds, 2 revive, 3 start
     * gift, 4 pause gift, 5 level unlock.
     */
    int type;
    Actor window;
    public MainActivity(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout mRelativeLayout = new RelativeLayout(this);
        setContentView(mRelativeLayout);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;
        // The game view is added first and the ad layout second, so the ad layout is drawn above
        // the game.
        View gameView = initializeForView(new MyGame(this), config);
        mRelativeLayout.addView(gameView);
        // 广告容器
        layout = new RelativeLayout(this);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Match-parent size makes the ad container cover the whole game view; its visibility is
        // switched by the SHOW_AD and HIDE_AD messages.
        mRelativeLayout.addView(layout,p);
        // MyApplication.onCreate must already have built mSdk, or sdk is null here and every later
        // sdk call in this class fails.
        sdk=MyApplication.application.mSdk;
        sdk.init(this,layout);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also handed to the sdk after the framework has handled it.
        sdk.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * With COUNT 2, an interstitial shows on every third pause: the count goes 1, 2, 3, and 3 > 2
     * triggers the ad and resets it to 0.
     */
    public final int COUNT=2;
    /**
     * type picks the event: 1 pause, 2 pass, 4 fail, 5 scenes, 6 levels; 3 and any other value do
     * nothing. level is sent as the event's string value.
     */
    public void gamePause(int type,int level){
        switch (type){
            case 1:
                pause_count++;
                if(pause_count>COUNT){
                    showFullAd();
                    pause_count=0;
                }
                // The pause event is logged on every pause, whether or not the ad was shown.
                sdk.onEvent("pause",""+level);
                break;
            case 2:
                showFullAd();
                sdk.onEvent("pass",""+level);
                break;
            case 4:
                showFullAd();
                sdk.onEvent("fail",""+level);
                break;
            case 5:
                sdk.onEvent("scenes",""+level);
                break;
            case 6:
                sdk.onEvent("levels",""+level);
                break;

        }
    }

    public boolean isSignIn() {
        return sdk.checkSign();
    }
    private void showFullAd() {
        sdk.showInterAd();
    }
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    protected void onPause() {
        super.onPause();
        sdk.onPause();
    }
    /**
     * The empty body consumes the back key, so back never finishes this activity; leaving goes
     * through exit.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void purchase(String id,Actor window) {

    }
    @Override
    public void exit() {
        sdk.esc();
    }

    @Override
    public void initAd() {
        sdk.initAd();
        // The sdk calls this when a reward video earns its reward. onReward then reads the type
        // and targets stored by the last playVideoAd call, on the game's thread.
        sdk.setVideoCallback(()->{
            postRunnable(()->onReward());
        });
    }

    /**
     * Grants the reward for the current type, using mGameScreen, window and levelButton as the
     * last playVideoAd left them. It runs on the game's thread, as the game state it changes is
     * drawn there; toasts go through runOnUiThread so they are shown on the UI thread.
     */
    public void onReward(){

        switch (type){
            case 1:
                sdk.onEvent("video","diamon");
                // Shows a 50-diamond popup on the current screen's top group and adds the same 50
                // to the stored gems; the cast requires the current screen to be a MyScreen.
                PopWindow.showGetDiamonds(((MyScreen) MyGame.mGame.getScreen()).getTopGroup(),50);
                MyGame.info.x_gem+=50;
                break;
            case 2:
                sdk.onEvent("video","revive");
                // Hp is set to 1 before revive so the hero returns alive; window here is
                // dereferenced without a check, unlike cases 3 and 4.
                mGameScreen.mHero.currentHp=1;
                mGameScreen.revive();
                window.remove();
                // After a revive the banner is shown again when the handler allows banners.
                if(MyGame.myRequestHandler.showBanner()){
                    MyGame.myRequestHandler.showAds();
                }
                runOnUiThread(()->Toast.makeText(this,"复活成功!",Toast.LENGTH_SHORT).show());
                break;
            case 3:
                sdk.onEvent("video","start");
                mGameScreen.getGift=true;
                if(window!=null){
                    window.remove();
                }

                runOnUiThread(()->Toast.makeText(this,"获得礼包!",Toast.LENGTH_SHORT).show());
                break;
            case 4:
                sdk.onEvent("video","pause");
                mGameScreen.mHero.getGift();
                mGameScreen.mGameData.getPauseGift=true;
                if(window!=null){
                    window.remove();
                }
                runOnUiThread(()->Toast.makeText(this,"获得道具!",Toast.LENGTH_SHORT).show());
                break;
            case 5:
                sdk.onEvent("video","unlock");
                // levelButton comes from the button overload of playVideoAd; the check skips the
                // unlock when none was stored.
                if(levelButton!=null){
                    levelButton.unlock();
                }
                runOnUiThread(()->Toast.makeText(this,"关卡解锁成功!",Toast.LENGTH_SHORT).show());
                break;

        }
    }
    public void showAds() {

        // Visibility goes through mHandler, created with the activity on the main thread, so
        // showAds and hideAds may be called from the game thread.
        if(sdk.isAdOpen()) {
            mHandler.sendEmptyMessage(SHOW_AD);
        }
    }
    public void hideAds() {
        mHandler.sendEmptyMessage(HIDE_AD);
    }
    public void hideBanner(){

    }

    @Override
    public boolean showBanner() {
        return true;
    }
    /**
     * Message codes for mHandler; SHARE has no case in handleMessage, so sending it does nothing.
     */
    final int RATE=0;
    final int SHOW_AD=1;
    final int HIDE_AD=2;
    final int SHARE=3;
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case RATE:
                    // RATE opens a store page through an ACTION_VIEW intent.
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.sevenstar.carspa"));
                    intent.setAction("android.intent.action.VIEW");
                    startActivity(intent);
                    break;
                case SHOW_AD:
                    layout.setVisibility(View.VISIBLE);
                    break;
                case HIDE_AD:
                    layout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void showPrivacy(int type) {
        // A negative type opens feedback; 2 only shows an account-cancelled toast; any other type
        // opens the sdk's privacy page for that type.
        if(type<0){
            sdk.showFeedback();
        }else {
            if(type==2){
                runOnUiThread(()->Toast.makeText(this, "账号注销成功!", Toast.LENGTH_SHORT).show());
            }else {
                sdk.showPrivacy(type);
            }
        }
    }

    @Override
    public boolean isVideoAvaiable() {
        return true;
    }

    @Override
    public String getChannel() {
        return sdk.getChannel();
    }

    @Override
    public boolean playVideoAd(GameScreen screen,int type, Actor window) {
        // The screen, type and window are stored first because onReward runs later from the video
        // callback and reads them from these fields.
        mGameScreen=screen;
        this.type=type;
        this.window=window;
        if(this.isAdOpen()){
            // Returns whether the sdk showed the reward ad; the reward itself waits for the
            // callback set in initAd.
            return sdk.showRewardAd();
        }
        onReward();
        return true;
    }

    @Override
    public boolean playVideoAd(LevelDialog.LevelButton button) {
        // Type 5 makes onReward unlock this button; mGameScreen and window keep whatever an
        // earlier call stored.
        levelButton=button;
        this.type=5;
        if(this.isAdOpen()){
            return sdk.showRewardAd();
        }
        onReward();
        return true;
    }

    @Override
    public boolean isAdOpen() {
        return true;
    }

    @Override
    public void rate() {

    }

    @Override
    public void submitScore(int score) {

    }

    @Override
    public boolean isWXRegistered() {
        return false;
    }

    @Override
    public boolean isChinese() {
        return true;
    }

    @Override
    public void wechatShare() {

    }

    @Override
    public void commentLater() {

    }

    @Override
    public void gameResume() {

    }

    @Override
    public String getCommentKey() {
        return "";
    }

    @Override
    public void signIn(boolean signIn) {

    }

    @Override
    public void commentNow() {

    }
}
