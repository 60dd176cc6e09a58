/*
 * Runs the game loop, keeps shared state in static fields and holds screens back until assets
 * finish loading. While isLoaded is false, render() draws only its own stage and polls the asset
 * manager, building a loading picture once the level atlas is ready. When loading completes it
 * opens the menu the first time, or afterwards the screen queued by mapToGame or gameToMap.
 * Progress lives in the static info, read from external storage with a bundled default and written
 * back on pause and when the menu hides.
 */
package com.welladex.myworld;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Json;
import com.game.theflash.IActivityRequestHandler;
import com.game.theflash.MyScreen;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;

public class MyGame extends Game {
	boolean firstTimeCreate = true;

	// 游戏中的信息
	static boolean inGameScreen = false;
	static boolean inMenuScreen = false;
	static boolean isLoaded = false;
	static boolean change_screen = false;
	public static MyGame mGame;
	static Screen target_screen;

	public static IActivityRequestHandler myRequestHandler;

	public static GameInfo info;

	Image splash;

	public MyGame(IActivityRequestHandler myRequestHandler) {
		MyGame.myRequestHandler = myRequestHandler;
	}

	@Override
	public void create() {
		mGame = this;
		// 改变默认返回键策略
		Gdx.input.setCatchKey(Keys.BACK, true);
		init();
		
		MarioUtil.renderer.setColor(Color.RED);
		
		background = MyUtils.getBgTexture("background.png");
	}

	MyStage stage;
	Texture background;
	boolean showProgress = false;
	boolean showSplash = false;
	public void init() {
		Assets.load();
		stage = new MyStage();
		//加载游戏数据
		if(info==null){
			info = getGameinfo();
		}
		Assets.load();
	}

	public static void onBuySuccess(String id) {
		// The purchase flag is written only on the first successful buy.
		if(!Settings.prefs.getBoolean("has_buy", false)){
			Settings.prefs.putBoolean("has_buy", true);
			Settings.prefs.flush();
		}
		int num=0;
		// An unknown id leaves num at 0: no gems are added and no popup shows.
		if(id.equals("com.welladex.xcjml.buy99")){
			num=1100;
		}else if(id.equals("com.welladex.xcjml.buy299")){
			num=3500;
		}else if(id.equals("com.welladex.xcjml.buy499")){
			num=6500;
		}else if(id.equals("com.welladex.xcjml.buy999")){
			num=15000;
		}
		
		info.x_gem+=num;
		// The current screen must implement MyScreen to supply the popup's parent group.
		if(num>0) PopWindow.showGetDiamonds(((MyScreen) mGame.getScreen()).getTopGroup(), num);
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// 显示加载效果
		if (!isLoaded) {
			stage.act();
			stage.draw();
			
			if(showSplash){
				return;
			}
			
			if(Assets.assetManager.update()){
				isLoaded=true;
				Assets.getGameAtlas();
				Assets.getMusic();
				if (firstTimeCreate) {
					firstTimeCreate = false;
					// The first load goes to the menu. Later loads switch to the target set by
					// mapToGame or gameToMap, and show the loading background again meanwhile.
					mGame.setScreen(new MenuScreen());
				}else if (change_screen) {
					change_screen = false;
					mGame.setScreen(target_screen);
				}
			}else if(Assets.assetManager.isLoaded("atlas/level.txt", TextureAtlas.class)&&!showProgress){
				showProgress=true;
				Assets.getLoading();
				stage.addActor(new Image(background));
				Image word=new Image(Assets.word_loading);
				word.setPosition((1280-word.getWidth())/2, 200);
				stage.addActor(word);
				
				// MathUtils.random(n) is inclusive, so any index from 0 to length-1 can be picked.
				Image tips=new Image(Assets.tips[MathUtils.random(Assets.tips.length-1)]);
				tips.setPosition((1280-tips.getWidth())/2, 150);
				stage.addActor(tips);
			}
			return;
		}
		super.render();
	}

	public static void mapToGame(Screen target) {
		isLoaded = false;
		// setScreen(null) hides the current screen so it frees its resources before loading
		// resumes.
		mGame.setScreen(null);
		change_screen = true;
		target_screen = target;
	}

	public static void gameToMap(Screen target) {
		isLoaded = false;
		change_screen = true;
		mGame.setScreen(null);
		target_screen = target;
	}

	@Override
	public void resume() {
		if (inGameScreen) {
			MyUtils.playBgMusic(Assets.music_bgmain);
		}else if (inMenuScreen) {
			MyUtils.playBgMusic(Assets.music_menu);
		}
		super.resume();
	}

	@Override
	public void pause() {
		super.pause();
		saveGameinfo();
		if (inGameScreen) {
			MyUtils.stopMusic(Assets.music_bgmain);
		}else if (inMenuScreen) {
			MyUtils.stopMusic(Assets.music_menu);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		if (background != null) {
			background.dispose();
			background = null;
		}
	}

	public GameInfo getGameinfo() {
		// 尝试读取存档文件
		FileHandle fhInfo = Gdx.files.external("info.txt");
		// 如果没有，读取初始文件
		String data;
		// Prefers the player's save in external storage, falling back to the bundled starting
		// file.
		if (!fhInfo.exists()) {
			fhInfo = Gdx.files.internal("info.txt");
			data = fhInfo.readString();
		} else {
			data = fhInfo.readString();
		}
		Json json = new Json();
		GameInfo info = json.fromJson(GameInfo.class, data);
		
		// 关卡信息更新
		if (info.levs == null) {
			GameInfo.LevInfo[] levInfos = new GameInfo.LevInfo[100];
			for (int i = 0; i < 100; i++) {
				levInfos[i] = new GameInfo.LevInfo(i);
			}
			info.levs = levInfos;
		}else{
			if (info.levs.length < 100) {
				GameInfo.LevInfo[] levInfos = new GameInfo.LevInfo[100];
				for (int i = 0; i < 100; i++) {
					if (i < info.levs.length) {
						levInfos[i] = info.levs[i];
					} else {
						levInfos[i] = new GameInfo.LevInfo(i);
					}
				}
				info.levs = levInfos;
			}
		}
		
		return info;
	}

	public static void saveGameinfo() {
		Json json = new Json();
		FileHandle fh = Gdx.files.external("info.txt");
		if (info != null) {
			// Passing false overwrites rather than appends; with no info loaded nothing is
			// written.
			fh.writeString(json.toJson(info), false);
		}
	}
	
	public static void submitScore(){
		int best=Settings.prefs.getInteger("best_score", 0);
		int total=info.getTotalScore();
		// Only a new best is stored and submitted: with a stored best of 500, a total of 480 is
		// ignored.
		if(total>best){
			Settings.prefs.putInteger("best_score",total);
			Settings.prefs.flush();
			myRequestHandler.submitScore(total);
		}
	}

	public class ProgressBar extends Actor {
		float mProgress;
		TextureRegion jindutiao, kuang, light;
		float width,height;
		
		public ProgressBar(){
			// The fill is a copy, since act() narrows it to the progress.
			jindutiao = new TextureRegion(Assets.jindutiao);
			kuang = Assets.kuang;
			light = Assets.light;
			setSize(kuang.getRegionWidth(), kuang.getRegionHeight());
			setBounds(jindutiao.getRegionWidth(), jindutiao.getRegionHeight());
		}

		@Override
		public void draw(Batch batch, float arg0) {
			int offset=1;
			
			batch.draw(kuang, getX(), getY());
			batch.draw(jindutiao, getX() + offset, getY()+3,
					jindutiao.getRegionWidth(), jindutiao.getRegionHeight());

			// The glow sits 70 pixels left of the fill's current right edge, so it moves with the
			// progress.
			batch.draw(light, getX() + jindutiao.getRegionWidth() - 70, getY()
					- 13);
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			// Narrows the fill to a fraction of its full width: 400 wide at 0.25 draws 100, and 0
			// draws nothing.
			jindutiao.setRegionWidth((int)(width*mProgress));
		}

		public void setProgress(float p) {
			mProgress = p;
		}

		/**
		 * This is not Actor's four-argument setBounds; it only records the full fill size that
		 * act() scales.
		 */
		public void setBounds(float width, float height) {
			this.width = width;
			this.height = height;
		}
	}
}
