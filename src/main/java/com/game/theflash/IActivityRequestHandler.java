/*
 * Declares the requests the game sends to its host: purchases, banner and video ads, sign-in and
 * scores, sharing and rating prompts, privacy pages, and pause, resume and exit. The purchase and
 * video calls carry the window, screen or level button that asked.
 */
package com.game.theflash;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.welladex.myworld.GameScreen;
import com.welladex.myworld.LevelDialog;

/**
 * What the game asks of the Android activity that hosts it.
 */
public interface IActivityRequestHandler {
    void purchase(String id, Actor window);

    void exit();

    void initAd();

    boolean showBanner();

    void showAds();

    void hideAds();

    void showPrivacy(int type);

    boolean isVideoAvaiable();

    String getChannel();

    boolean playVideoAd(GameScreen screen, int type, Actor window);

    boolean playVideoAd(LevelDialog.LevelButton button);

    boolean isAdOpen();

    boolean isSignIn();

    void gamePause(int type, int level);

    void rate();

    void submitScore(int score);

    boolean isWXRegistered();

    boolean isChinese();

    void wechatShare();

    void commentLater();

    void gameResume();

    String getCommentKey();

    void signIn(boolean signIn);

    void commentNow();
}
