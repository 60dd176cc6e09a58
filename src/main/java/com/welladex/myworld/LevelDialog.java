/*
 * Builds a modal level picker for one page of twenty levels, with the page's star total, an
 * animated trophy and a scrolling grid of level buttons. The dialog and a dimming layer share one
 * parent group added to topGroup, so closing removes both together. Each LevelButton reads the
 * unlock count and star data from MyGame.info. Open levels start a GameScreen, and the single next
 * level can be unlocked through a video ad that is handed the button. Each frame, act() moves the
 * scroll indicator to follow the pane's vertical scroll.
 */
package com.welladex.myworld;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.game.theflash.ImageFont;
import com.game.theflash.MyAction;
import com.game.theflash.MyImageButton;
import com.game.theflash.MyScrollPane;
import com.game.theflash.MyUtils;
import com.game.theflash.TImage;

public class LevelDialog extends Group {
	TextureRegion word_unlock;
	Image uiBar;
	/**
	 * Indicator y at the top and the bottom of its track; act() interpolates between the two.
	 */
	int upPos=410;
	int downPos=77;
	MyScrollPane scrollPane;

	public LevelDialog(Group topGroup, int first) {
		// Parent holding the dimming layer underneath and this dialog on top; the close button
		// removes this parent, taking both off screen.
		Group p = new Group();
		p.addActor(PopWindow.getZhezhao());

		Image content = new Image(Assets.rectGeneral);
		addActor(content);
		
		Texture t = new Texture("word_unlock.png");
		t.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		word_unlock=new TextureRegion(t);
		
		setSize(content.getWidth(), content.getHeight());
		// 居中
		MyUtils.setCenterOrigin(this);
		setPosition(640 - getWidth() / 2, 90);

		MyImageButton closeButton = new MyImageButton(Assets.btnClose);
		closeButton.setPosition(950, 465);
		addActor(closeButton);
		closeButton.setAction(MyAction.removeActor(p));

		
		Image title = new Image(Assets.titleChooseLv);
		title.setPosition(50, 317);
		addActor(title);

		Image trophy = new Image(Assets.icoTrophy);
		trophy.setPosition(94, 137);
		addActor(trophy);

		Image star = new Image(Assets.icoStar);
		star.setPosition(50, 52);
		addActor(star);

		Image totalStar = new Image(Assets.rectTotal);
		totalStar.setPosition(117, 52);
		addActor(totalStar);

		ImageFont totalStarText = new ImageFont(Assets.num_shop, 13, 0.8f);
		// Page first covers absolute levels first*20 to first*20+19, and three stars each gives
		// the fixed maximum of 60.
		totalStarText.setText(MyGame.info.getTotalStar(first*20, first*20+20)
				+ "/60");
		totalStarText.setPosition(196 - totalStarText.getWidth() / 2, 59);
		addActor(totalStarText);

		// 奖杯的动画
		Image light = new Image(Assets.trophyStar);
		light.setPosition(97, 221);
		MyUtils.setCenterOrigin(light);
		addActor(light);
		// Starts invisible; after each 2-second pause it spins 180 degrees over 3 seconds while
		// growing to full size and shrinking back.
		light.setScale(0);
		light.addAction(Actions.forever(Actions.sequence(Actions.delay(2),
				Actions.parallel(Actions.rotateBy(180, 3),
						Actions.sequence(Actions.scaleBy(1, 1, 1.5f),
								Actions.scaleBy(-1, -1, 1.5f))))));

		Group gameGroup = new Group();
		float width=0;
		float height=0;
		
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 4; j++) {
				// Five rows of four buttons; the index is the page offset plus row*4+column, so
				// page 1, row 2, column 3 is 20+8+3 = 31.
				LevelButton button = new LevelButton(topGroup, i * 4 + j+first*20);
				width=button.getWidth();
				height=button.getHeight();
				// Row 0 gets the largest y, (10+h)*4, so the lowest levels sit at the top, since
				// scene2d y grows upward.
				button.setPosition(10 + (button.getWidth()+10) * j, (10+button.getHeight()) * (4-i));
				gameGroup.addActor(button);
			}
		}

		gameGroup.setSize(10+(width+10)*4, (height+10)*5);
		scrollPane = new MyScrollPane(gameGroup);
		scrollPane.setupOverscroll(200, 2000, 2000);
		// The viewport is three rows tall minus 50, so the other rows are reached by scrolling.
		scrollPane.setSize(10+(width+10)*4, (height+10)*3-50);
		scrollPane.setScrollSpeedRate(2);
		scrollPane.setFlingTime(0.2f);
		scrollPane.setFlingStopTime(0.1f);
		scrollPane.setPosition(308, 46);
		addActor(scrollPane);

		Image arrow_up = new Image(Assets.widgetArrowUp);
		arrow_up.setPosition(912, 459);
		addActor(arrow_up);

		Image arrow_down = new Image(Assets.widgetArrowDown);
		arrow_down.setPosition(912, 48);
		addActor(arrow_down);

		Image uiBrace=new Image(Assets.uiBrace);
		uiBrace.setPosition(920, 78);
		addActor(uiBrace);
		
		uiBar = new Image(Assets.uiBar);
		addActor(uiBar);
		p.addActor(this);
		topGroup.addActor(p);
		setScale(0.9f);
		addAction(MyUtils.getScaleUpAction());
	}
	
	public class LevelButton extends Group {
		Group buttonGroup;
		int level;
		boolean isLocked = false;
		boolean isVideoLock = false;

		public LevelButton(final Group topGroup, final int level) {
			this.level = level;
			// Levels 0 through x_active_count are open: with a count of 5, levels 0 to 5 play,
			// level 6 is the video slot, and 7 onward stay locked with no click handler.
			isLocked = level > MyGame.info.x_active_count;
			isVideoLock = level == MyGame.info.x_active_count + 1;

			addActor(buttonGroup = new Group());
			Image button = new Image(Assets.btn_level[isLocked ? 1 : 0]);
			buttonGroup.setSize(button.getWidth(), button.getHeight());
			setSize(button.getWidth(), button.getHeight());
			buttonGroup.addActor(button);
			MyUtils.setCenterOrigin(buttonGroup);
			if (!isLocked) {
				addStarInfo();
			}else if(isVideoLock){
				new TImage(Assets.btnVideo)
				.sizeScale(0.7f)
				.pos(buttonGroup.getWidth()/2, 60, Align.bottom)
				.add(buttonGroup)
				.drag();
				
				new TImage(word_unlock)
				.pos(buttonGroup.getWidth()/2, 20, Align.bottom)
				.add(buttonGroup)
				.drag();
				
				buttonGroup.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// A 0.1-second sine pop out and back, then a one-shot action that plays
						// the click sound and requests the video for this button.
						buttonGroup.addAction(Actions.sequence(
								Actions.scaleBy(0.1f, 0.1f, 0.1f, Interpolation.sine),
								Actions.scaleBy(-0.1f, -0.1f, 0.1f, Interpolation.sine), 
								new Action() {
									@Override
									public boolean act(float arg0) {
										MyUtils.playSound(Assets.sound_btnDown);
										MyGame.myRequestHandler.playVideoAd(LevelButton.this);
										return true;
									}
								}));
					}
				});
			}
			
		}

		void addStarInfo() {
			// 布置三颗星星
			int num = MyGame.info.levs[level].starNum;
			for (int i = 0; i < 3; i++) {
				Image bg = new Image(Assets.level_star[1]);
				bg.setPosition(8 + bg.getWidth() * i, 86);
				buttonGroup.addActor(bg);

				// Three empty slots are always drawn; the first starNum get a filled star on top,
				// so 2 stars fill slots 0 and 1.
				if (i < num) {
					Image star = new Image(Assets.level_star[0]);
					star.setPosition(10 + i * star.getWidth(), 86);
					buttonGroup.addActor(star);
				}
			}

			// 更新上标签
			ImageFont labelText = new ImageFont(Assets.num_select_level, 10,
					0.7f);
			// Shows the number within the page, 1 to 20: absolute level 31 shows 12.
			labelText.setText(level%20 + 1 + "");
			labelText.setPosition(62 - labelText.getWidth() / 2, 30);
			buttonGroup.addActor(labelText);
			
			buttonGroup.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					buttonGroup.addAction(Actions.sequence(
							Actions.scaleBy(0.1f, 0.1f, 0.1f, Interpolation.sine),
							Actions.scaleBy(-0.1f, -0.1f, 0.1f, Interpolation.sine), 
							new Action() {
								@Override
								public boolean act(float arg0) {
									MyUtils.playSound(Assets.sound_btnDown);
									MyGame.mGame.setScreen(new GameScreen(level));
									return true;
								}
							}));
				}
			});
		}

		public void unlock() {
			// Raises the shared unlock count; other buttons in this dialog keep the states they
			// were built with.
			MyGame.info.x_active_count++;
			isVideoLock = false;
			// Group.clear drops children, actions and listeners, so the video listener is gone
			// before addStarInfo adds the play listener.
			buttonGroup.clear();
			TImage bg = new TImage(Assets.btn_level[0]);
			bg.add(buttonGroup);
			addStarInfo();
		}
	}
	
	
	/** Leaving the stage, closed or with its screen, frees the texture of word_unlock. */
	@Override
	protected void setStage(Stage stage) {
		if (stage == null && getStage() != null) word_unlock.getTexture().dispose();
		super.setStage(stage);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Scroll percent 0 maps to y 410 and 1 to y 77; halfway gives 410 - 333*0.5 = 243.5.
		uiBar.setPosition(905, upPos-(upPos-downPos)*scrollPane.getVisualScrollPercentY());
	}
	
}
