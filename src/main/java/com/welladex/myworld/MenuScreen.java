/*
 * Main menu: show() builds a fresh stage with the title, start, sound, music and account buttons
 * and starts the menu music, and hide() tears it all down and saves. The start button opens level
 * selection only when the request handler reports a sign-in. The small buttons pass distinct
 * codes, 0, 1, 2 or -1, to showPrivacy. The inMenuScreen and inGameScreen flags set here tell
 * MyGame which track to stop or restart on pause and resume.
 */
package com.welladex.myworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.theflash.BeatButton;
import com.game.theflash.BubbleButton;
import com.game.theflash.CheckButton;
import com.game.theflash.MyAction;
import com.game.theflash.MyImageButton;
import com.game.theflash.MyScreen;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;

public class MenuScreen implements MyScreen {
	MyStage mStage;
	Texture background;
	TextureRegion delImage;

	@Override
	public void render(float delta) {
		// Stage.act() with no argument reads the frame delta from Gdx.graphics itself.
		mStage.act();
		mStage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		MyGame.inMenuScreen = true;
		MyGame.myRequestHandler.initAd();
		MyGame.myRequestHandler.showAds();
		
		// Loaded on every show and released in dispose.
		background = MyUtils.getBgTexture("background.png");
		
		MyGame.inGameScreen = false;
		mStage = new MyStage();
		Gdx.input.setInputProcessor(mStage);
		
		// 背景
		mStage.addActor(new Image(background));

		final BubbleButton start_btn = new BubbleButton(Assets.title);
		start_btn.setFirstPosition((1280 - start_btn.getWidth()) / 2, 360);
		start_btn.setBubbleLike(true);
		start_btn.setRatio(0.003f);
		mStage.addActor(start_btn);

		// 开始按钮
		final BeatButton beatBtn = new BeatButton(Assets.btnStart,new Action() {
			@Override
			public boolean act(float arg0) {
				// Without a sign-in the action does nothing but still returns true, so it ends and
				// the button stays usable.
				if(MyGame.myRequestHandler.isSignIn()){
					MyGame.mGame.setScreen(new SceneLevelScreen());
				}
				return true;
			}
		});
		
		MyImageButton btn_more = new MyImageButton(Assets.btn_more);
		btn_more.setPosition(170, 640);
		btn_more.setAction(new MyAction() {
			@Override
			public void doSomething() {
				MyGame.myRequestHandler.rate();
			}
		});
		
		MyImageButton btn_user = new MyImageButton(Assets.btn_user);
		btn_user.setPosition(10,640);
		btn_user.setAction(new MyAction() {
			
			@Override
			public void doSomething() {
				MyGame.myRequestHandler.showPrivacy(0);
			}
		});
		
		MyImageButton btn_privacy = new MyImageButton(Assets.btn_privacy);
		btn_privacy.setPosition(90,640);
		btn_privacy.setAction(new MyAction() {
			
			@Override
			public void doSomething() {
				MyGame.myRequestHandler.showPrivacy(1);
			}
		});
		
		// Loaded on every show whatever the channel, because dispose releases its texture
		// unconditionally.
		delImage = getImage("btn_del.png");
		MyImageButton btn_del = new MyImageButton(delImage);
		btn_del.setPosition(170, 640);
		btn_del.setAction(new MyAction() {
			
			@Override
			public void doSomething() {
				MyGame.myRequestHandler.showPrivacy(2);
			}
		});
		
		mStage.addActor(btn_user);
		mStage.addActor(btn_privacy);
		
		// Two channel names get btn_del and a third gets btn_more. Both sit at 170,640, so only
		// one is ever added, and any other channel gets neither.
		if(MyGame.myRequestHandler.getChannel().equals("huawei")||
		   MyGame.myRequestHandler.getChannel().equals("honor")){
			//华为渠道
			mStage.addActor(btn_del);
		}else if(MyGame.myRequestHandler.getChannel().equals("oppo")){
			//oppo渠道
			mStage.addActor(btn_more);
		}
		
		MyImageButton btn_feed = new MyImageButton(Assets.btn_feed);
		btn_feed.setPosition(1280-btn_feed.getWidth()-8,640);
		btn_feed.setAction(new MyAction() {
			
			@Override
			public void doSomething() {
				MyGame.myRequestHandler.showPrivacy(-1);
			}
		});
		mStage.addActor(btn_feed);

		beatBtn.setPosition((1280 - beatBtn.getWidth()) / 2, 120);
		mStage.addActor(beatBtn);

		// 取消按钮
		MyImageButton cancel_btn = new MyImageButton(Assets.btn_cancel);
		cancel_btn.setPosition(21, 243);
		cancel_btn.setAction(new MyAction() {
			@Override
			public void doSomething() {
				MyGame.myRequestHandler.rate();
			}
		});

		// 获取音乐按钮
		final CheckButton music_btn = new CheckButton(Assets.btn_music);
		music_btn.setPosition(21, 243);

		// 获取声音按钮
		final CheckButton sound_btn = new CheckButton(Assets.btn_sound);
		sound_btn.setPosition(21, 124);
		
		// Ties each toggle to the stored sound settings; the music toggle also gets the menu
		// track.
		MyUtils.initMusicBtn(music_btn, Assets.music_menu);
		MyUtils.initSoundBtn(sound_btn);

		mStage.addActor(music_btn);
		mStage.addActor(sound_btn);

		mStage.setMyKeyAction(new MyStage.MyKeyAction() {
			@Override
			public void keyDownAction(int keyCode) {
				switch (keyCode) {
				case Keys.BACK:
				case Keys.DEL:
					// Back and delete both exit through the request handler; the back key reaches
					// the stage because MyGame catches it.
					MyGame.myRequestHandler.exit();
					break;
				default:
					break;
				}
			}
		});


		MyUtils.setCenterOrigin(music_btn);
		MyUtils.setCenterOrigin(sound_btn);

		cancel_btn.addAction(MyUtils.getScaleUpAction());
		music_btn.addAction(MyUtils.getScaleUpAction());
		sound_btn.addAction(MyUtils.getScaleUpAction());

		Gdx.input.setInputProcessor(mStage);
		
		MyUtils.playBgMusic(Assets.music_menu);
	}


	@Override
	public void hide() {
		// This disposes the stage and textures, then saves progress, every time the menu is
		// left.
		dispose();
		MyGame.saveGameinfo();
	}
	
	TextureRegion getImage(String fileName){
		// The caller owns the new texture and must dispose it; linear filtering keeps scaled
		// drawing smooth.
		Texture t = new Texture(fileName);
		t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return new TextureRegion(t);
	}

	@Override
	public void dispose() {
		// All three were created in show(), so each show and hide pair allocates and frees them
		// once.
		mStage.dispose();
		background.dispose();
		delImage.getTexture().dispose();
		
	}
	
	@Override
	public void pause() {

	}

	@Override
	public void resume() {
		
	}

	@Override
	public Group getTopGroup() {
		
		// The stage root, which MyGame.onBuySuccess uses as the parent for its popup.
		return mStage.getRoot();
	}
}
