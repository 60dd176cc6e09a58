/*
 * Drives the player character of a tile-map platformer. Each act() runs update(), which turns the
 * pressed-key flags into per-frame horizontal speed and into gravity or held-jump vertical speed.
 * moveBy() then tests the new box against monsters, props, platforms, masks, triggers, slopes and
 * tiles in a fixed order, and dealWithRealMove() commits posx/posy and scrolls the TiledMapActor
 * by a camera-limited delta. The STATE enum steers both the physics branches and aniCheck()'s
 * frame choice. Timed power-ups set flags or raise speed limits through libGDX Actions that undo
 * them later, while lostHp(), setDead(), setFallDead() and revive() drive death and respawn.
 */
package com.welladex.myworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.theflash.MyUtils;

import java.util.ArrayList;

/**
 * Requires setGameScreen, setMonsters, setProps and setPlatforms before the first act(), because
 * act() and the collision passes reached from update() read mGameScreen and the three lists
 * without null checks; power-up and smash code also calls getParent(), so the hero must sit in a
 * group.
 */
public class Hero
        extends BaseActor
{

    /**
     * Each pose has a left and a right form. IDLE and RUN are grounded, JUMP is set when a jump,
     * spring or landing-free bounce starts, FLY is first entered by speedDownY() once vertical
     * speed turns negative, and DEAD is set only by setDead() and setFallDead(); aniCheck() maps
     * every value to a frame.
     */
    enum STATE
    {
        DEAD_LEFT,
        DEAD_RIGHT,
        RUN_LEFT,
        RUN_RIGHT,
        IDLE_LEFT,
        IDLE_RIGHT,
        JUMP_LEFT,
        JUMP_RIGHT,
        FLY_LEFT,
        FLY_RIGHT
    }

    /**
     * Map actor that the hero scrolls through moveBy() and asks for tiles, slopes, platforms and
     * masks; the constructor registers the hero with it.
     */
    TiledMapActor mTiledMapActor;
    /**
     * Frame drawn by draw() and copied into the shadow slots; chosen by aniCheck().
     */
    TextureRegion currentFrame;
    Animation<TextureRegion> aniLeft;
    Animation<TextureRegion> aniRight;
    Animation<TextureRegion> aniIdleLeft;
    Animation<TextureRegion> aniIdleRight;
    FocusActor mFocusActor;
    ArrayList<MoveActor> mMonsters;
    ArrayList<PropActor> mProps;
    ArrayList<PlatformActor> mPlatforms;// 平台
    GameScreen mGameScreen;
    /**
     * Facing is the parity of this counter: odd means left, as faceLeft() reports, even means
     * right; goLeft() and goRight() call flipAnim() to add one only when the parity disagrees with
     * the key pressed.
     */
    int flip_count = 0;// 判断人物朝向
    /**
     * Not final: speed-up pickups add EXTRA_SPEEDX and their timers or resetPropState() subtract
     * it, so 8.1 becomes 11.475 while boosted. In the air goLeft() and goRight() cap speed at half
     * this value, 4.05 unboosted.
     */
    float MAX_SPEEDX = 8.1f;// 横向移动最大速度
    /**
     * Added once per frame while a direction is held: from rest, 21 frames reach 7.938 and the
     * 22nd would pass 8.1, so it is clamped to 8.1.
     */
    float speedUpRateX = 0.378f;// 横向移动加速率
    /**
     * Per-frame braking on the ground with no key held; update() uses a fifth of it, 0.0756, in a
     * JUMP or FLY state, so an airborne 8.1 takes about 108 frames to stop instead of 22.
     */
    float speedDownRateX = 0.378f;// 横向移动减速率
    /**
     * Used three ways: launch speed of both jumps, stomp bounce speed, and the cap on falling
     * speed in speedDownY(). High-jump pickups raise it by EXTRA_SPEEDY to 16.065.
     */
    float MAX_SPEEDY = 14.175f;// 竖向移动最大速度，跳起时最大速度
    boolean pressLeft = false;// 按下向左键
    boolean pressRight = false;// 按下向右键
    boolean pressJump = false;// 按下跳跃键
    /**
     * 0 on the ground; 1 after a first jump, a stomp or walking off a ledge, leaving one air jump;
     * 2 once the air jump is spent, a spring fires or a held jump passes 0.35 s. jump() allows the
     * air jump only at 1.
     */
    int jump_time = 0;// 已跳跃的次数
    STATE state;// 英雄当前状态
    /**
     * Scratch list refilled by each TiledMapActor query, so its contents describe only the most
     * recent query.
     */
    ArrayList<MyCell> collision = new ArrayList<MyCell>();// 碰撞检测
    final int horizontal_diatance = 384;// 英雄移动边界
    final float cameraMoveTime = 2;
    // 按下跳跃键
    boolean longPressEnabled = false;
    /**
     * End of the held-jump window. While the key stays down and longPressEnabled is true, update()
     * skips gravity from JUMP_PRESS_START_TIME up to this time, so the upward speed the hero had
     * at 0.25 s is kept for up to 0.25 s more.
     */
    final float MAX_JUMP_PRESS_TIME = .5f;// 最大延长跳跃时间(s)
    final float JUMP_PRESS_START_TIME = .25f;// 一段跳跃时长(0.25s)，延长跳跃时间(0.25s)
    /**
     * Seconds the jump key has been held since firstJump() zeroed it; grows only while
     * longPressEnabled is true.
     */
    float jumpPressTime;
    // 死亡或复活动画
    boolean invincible = false;//是否无敌
    /**
     * Set by setDead() and setFallDead() and cleared only by revive(); while true act() stops
     * calling update(), moveBy() skips collisions and lostHp() ignores hits.
     */
    boolean isDead = false;// 是否死亡
    public int currentHp;//hp
    /**
     * Static, so every Hero shares it; initProp() overwrites it from PropElement whenever a Hero
     * is built.
     */
    static int MAX_HP = 3;//最大血量3

    // 残影
    boolean showShadow = false;
    /**
     * Ring of three afterimages: update() writes one slot per frame, so they hold the hero's last
     * three positions, and draw() shows them at half alpha.
     */
    Shadow[] shadows = new Shadow[3];
    int shadow_index = 0;

    // 负重
    boolean isWeight = false;
    /**
     * Seconds isWeight stays true after a weight prop; initProp() does not load this one, so the
     * default holds.
     */
    int WEIGHT_TIME = 2;

    // 护盾
    boolean isShield = false;
    /**
     * The defaults of SHIELD_TIME, MAG_TIME, JUMPHIGH_TIME and SPEEDUP_TIME are replaced by
     * PropElement values in initProp() during construction.
     */
    int SHIELD_TIME = 8;

    // 磁铁
    boolean isMagnetic = false;
    float MAG_TIME = 8f;

    // 跳跃
    boolean isJumpHigh = false;
    float JUMPHIGH_TIME = 8f;
    /**
     * Added to MAX_SPEEDY for the high-jump effect; every add is paired with a subtract guarded by
     * isJumpHigh, in the timer or in resetPropState(), so the flag tells whether the bonus is
     * currently applied.
     */
    float EXTRA_SPEEDY = 1.89f;

    // 加速
    boolean isSpeedUp = false;
    float SPEEDUP_TIME = 8f;
    /**
     * Added to MAX_SPEEDX for the speed-up effect, with the same flag-guarded removal as
     * EXTRA_SPEEDY.
     */
    float EXTRA_SPEEDX = 3.375f;

    // 操作指引
    Rectangle info_jump;
    /**
     * Areas for the tutorial pop-ups; both stay null until setInfoRec() creates them, which is why
     * moveBy() tests for null first.
     */
    Rectangle info_shoot;
    public boolean showJumpInfo = false;
    public boolean showShootInfo = false;

    // 碰撞坡面
    boolean onSlop = false;
    /**
     * Angle in radians from the slope cell, below PI/2 for a rising slope and above it for a
     * falling one; moveBy() uses it to turn a horizontal step into a step along the surface.
     */
    float currentSlopAngle = 0;// 当前碰撞坡的坡度
    /**
     * Factor applied to speedX on side hits in dealTileCollision(); a wall hit at 8.1 leaves 5.67,
     * and when both passes hit it in one frame, 3.969.
     */
    float collisionSpeedDownRate = .7f;// 碰撞减速比例

    // 相机
    Vector2 delta = new Vector2();// hero与camera的偏移距离

    Image effect_shield;
    Image effect_mag;


    /**
     * Order matters: show() builds the animations, loads prop parameters, starts the spawn blink
     * and creates the shadows before currentFrame reads aniRight below. draw() subtracts
     * internal_bound.x/y from posx/posy, so the 33×104 collision box sits 25 px in and 6 px up
     * inside the frame.
     */
    public Hero(TiledMapActor mTiledMapActor)
    {
        super(mTiledMapActor);
        this.mTiledMapActor = mTiledMapActor;
        mTiledMapActor.setHero(this);
        state = STATE.IDLE_RIGHT;

        show();

        internal_bound.set(25, 6, 33, 104);
        collision_bound.set(0, 0, 33, 104);
        // collision_bound_temp keeps the last committed position; dealSinglePlatformCollision()
        // tests against it to tell whether the hero was clear of a platform before this move.
        collision_bound_temp.set(collision_bound);
        currentFrame = aniRight.getKeyFrame(stateTime, true);

        effect_shield = new Image(Assets.playerShield);
        MyUtils.setCenterOrigin(effect_shield);

        effect_mag = new Image(Assets.effect_mag);
        // Pivot for the endless rotation the magnet effect runs while active.
        effect_mag.setOrigin(95, 69);
    }

    private void show()
    {

        // Left-facing frames are flipped copies of the right-facing ones; run frames advance every
        // 0.1 s and idle frames every 0.2 s.
        aniLeft = new Animation<TextureRegion>(0.1f, getTextureRegionFlip(Assets.leo_run));
        aniRight = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.leo_run));
        aniIdleLeft = new Animation<TextureRegion>(0.2f, getTextureRegionFlip(Assets.leo_idle));
        aniIdleRight = new Animation<TextureRegion>(0.2f, getTextureRegion(Assets.leo_idle));
        leoJumpRight = getTextureRegion(Assets.leo_fly);
        leoJumpLeft = getTextureRegionFlip(Assets.leo_fly);

        leoDeadRight = getTextureRegion(Assets.leo_dead);
        leoDeadLeft = getTextureRegionFlip(Assets.leo_dead);

        leoFlyLeft = getTextureRegionFlip(Assets.leo_jump);
        leoFlyRight = getTextureRegion(Assets.leo_jump);

        // initProp() runs first so currentHp starts at the loaded MAX_HP; protectTemp() gives a
        // 1.6 s spawn blink without damage; the shadow slots must exist before update() first
        // calls setShowShadow(false), which touches every slot.
        initProp();
        protectTemp();
        for (int i = 0; i < shadows.length; i++)
        {
            shadows[i] = new Shadow();
        }
    }

    TextureRegion leoDeadLeft;
    TextureRegion leoDeadRight;
    TextureRegion leoJumpLeft;
    TextureRegion leoJumpRight;
    TextureRegion leoFlyLeft;
    TextureRegion leoFlyRight;


    /**
     * Eight fades to 0.2 alpha and back, 0.2 s each, make a 1.6 s blink; the closing action then
     * clears invincible unless a shield is active, so a shield picked up during the blink keeps
     * the hero protected. Each call appends its own sequence rather than restarting one.
     */
    public void protectTemp()
    {
        invincible = true;
        addAction(Actions.sequence(Actions.repeat(8, Actions.sequence(Actions.alpha(.2f, .1f), Actions.alpha(1, .1f))), new Action()
        {
            @Override
            public boolean act(float delta)
            {
                if (!isShield)
                {
                    invincible = false;
                }
                return true;
            }
        }));
    }

    /**
     * The hero keeps the caller's list itself: collision passes remove actors whose parent is null
     * and smashTile() appends spawned props, and the caller sees those changes.
     */
    public void setMonsters(ArrayList<MoveActor> monsters)
    {
        this.mMonsters = monsters;
    }

    public void setProps(ArrayList<PropActor> props)
    {
        this.mProps = props;
    }

    public void setPlatforms(ArrayList<PlatformActor> platforms)
    {
        this.mPlatforms = platforms;
    }


    /**
     * Optional; when set, act() and setPosition() move it to the hero's center.
     */
    public void setFocusActor(FocusActor actor)
    {
        this.mFocusActor = actor;
    }


    /**
     * Called once per frame from act(). Speeds are applied as pixels per call and are not
     * multiplied by dt; dt only advances stateTime and the held-jump clock.
     */
    public void update(float dt)
    {
        stateTime += dt;
        // Afterimages are on exactly while speed-up or high jump is active; the repeated call
        // below only has an effect when the flag is false, where it disables every slot again.
        if (showShadow != (isSpeedUp || isJumpHigh))
        {
            setShowShadow(isSpeedUp || isJumpHigh);
        }
        setShowShadow(showShadow);
        // Left wins when both direction keys are held, since the right branch is then never
        // reached.
        if (pressLeft) // 按下左键
        {
            goLeft();
        } else if (pressRight) // 按下右键
        {
            goRight();
        } else if (state == STATE.JUMP_LEFT || state == STATE.JUMP_RIGHT || state == STATE.FLY_LEFT || state == STATE.FLY_RIGHT)
        {
            // In the air with no key, braking is a fifth of the ground rate, so momentum carries
            // through the jump.
            speedDownX(speedDownRateX / 5);
        } else//无按下处理
        {
            speedDownX(speedDownRateX);
        }

        // 按下跳跃键
        if (pressJump)// 当前按下跳跃键
        {
            // Timeline of a held first jump: gravity applies for the first 0.25 s, is skipped from
            // 0.25 s to 0.5 s so the upward speed is frozen, and past 0.5 s long press ends; from
            // 0.35 s on the air jump is no longer available.
            if (longPressEnabled)// 可以延长跳跃时间
            {
                jumpPressTime += dt;

                if (jumpPressTime < JUMP_PRESS_START_TIME || jumpPressTime > MAX_JUMP_PRESS_TIME)// 不在跳跃时间范围
                {
                    speedDownY(gravity);
                    if (jumpPressTime > MAX_JUMP_PRESS_TIME)// 超过最大跳跃时间
                    {
                        longPressEnabled = false;
                    }
                } else// 二段跳跃
                {
                    // 0.35 s into the hold the air jump is marked as spent, so a long held jump
                    // and a double jump cannot both be used.
                    if (jumpPressTime >= 0.35f)
                    {
                        jump_time = 2;
                    }
                }
            } else
            {
                // After the hold window closes, or for a jump without long press (air jump,
                // spring, stomp), plain gravity applies even with the key down.
                speedDownY(gravity);
            }
        } else//当前没有按下跳跃键
        {
            // Releasing the key ends long press for the rest of this jump; firstJump() is the only
            // method that turns it back on.
            longPressEnabled = false;
            speedDownY(gravity);
        }
        // moveBy() resolves every collision and commits the final position, so posx/posy below are
        // already corrected.
        moveBy(speedX, speedY);
        if (showShadow)
        {
            // currentFrame is still the frame chosen by the previous act()'s aniCheck(), since
            // aniCheck() runs after update().
            shadows[shadow_index].setTextureRegion(currentFrame);
            shadows[shadow_index].setPosition(posx - internal_bound.x, posy - internal_bound.y);
            // Advances 0, 1, 2, 0, …; each write overwrites the oldest image.
            shadow_index = (shadow_index + 1) % shadows.length;
        }
    }

    public void setShowShadow(boolean showShadow)
    {
        this.showShadow = showShadow;

        if (!showShadow)
        {
            for (int i = 0; i < shadows.length; i++)
            {
                shadows[i].setEnable(false);
            }
        }
    }

    /**
     * One afterimage: a frame and a position, drawn only after setTextureRegion() has enabled it.
     */
    class Shadow
    {
        TextureRegion region;
        float x, y;
        boolean enable = false;
        Color color = Color.WHITE;

        public Shadow()
        {

        }

        public void setPosition(float x, float y)
        {
            this.x = x;
            this.y = y;
        }

        public void setTextureRegion(TextureRegion region)
        {
            this.region = region;
            enable = true;
        }

        /**
         * Draws at alpha v when enabled, then resets the batch color to opaque white whether or
         * not it drew.
         */
        public void draw(Batch batch, float v)
        {
            if (enable && region != null)
            {
                color.a = v;
                batch.setColor(color);
                batch.draw(region, x, y);
            }
            color.a = 1f;
            batch.setColor(color);
        }

        public void setEnable(boolean enable)
        {
            this.enable = enable;
        }

    }


    /**
     * Replaces the field defaults with values from PropElement and fills HP to the loaded maximum;
     * the constructor reaches it once through show().
     */
    private void initProp()
    {
        SHIELD_TIME = PropElement.getParam(1);
        JUMPHIGH_TIME = PropElement.getParam(4);
        SPEEDUP_TIME = PropElement.getParam(3);
        MAG_TIME = PropElement.getParam(7);
        MAX_HP = PropElement.getParam(6);
        currentHp = MAX_HP;
    }

    /**
     * Called from revive() to drop every active effect. Effect images lose their actions first, so
     * their expiry callbacks cannot fire later. Speed bonuses are subtracted only while their flag
     * is set, and the hero-side timers check the same flag before subtracting, so each bonus is
     * removed once.
     */
    private void resetPropState()
    {
        effect_shield.remove();
        effect_shield.clearActions();
        effect_mag.clearActions();
        if (isShield)
        {
            isShield = false;
            invincible = false;
            effect_shield.remove();
        }

        if (isMagnetic)
        {
            isMagnetic = false;
            effect_mag.remove();
        }

        isWeight = false;

        if (isJumpHigh)
        {
            isJumpHigh = false;
            MAX_SPEEDY -= EXTRA_SPEEDY;
        }

        if (isSpeedUp)
        {
            isSpeedUp = false;
            MAX_SPEEDX -= EXTRA_SPEEDX;
        }
    }

    /**
     * Grants speed-up and magnet together and reports types 78 and 76 to the game screen, the
     * codes eatProp() handles as speed-up and magnet. An effect already running is not extended:
     * its branch is skipped.
     */
    public void getGift()
    {
        MyUtils.playSound(Assets.sound_getnewbee);
        MyUtils.stopMusic(Assets.music_bgmain);
        mGameScreen.playGetGift(78);
        mGameScreen.playGetGift(76);

        if (!isSpeedUp)
        {
            isSpeedUp = true;
            MAX_SPEEDX += EXTRA_SPEEDX;
            // Hero-side timer: adds dt on each act() and returns true after SPEEDUP_TIME seconds
            // so libGDX removes it; the flag check keeps the bonus from being subtracted a second
            // time when resetPropState() already did it.
            addAction(new Action()
            {
                float time = 0f;

                @Override
                public boolean act(float dt)
                {
                    time += dt;
                    if (time >= SPEEDUP_TIME)
                    {
                        MyUtils.stopSound(Assets.sound_getnewbee);
                        MyUtils.playBgMusic(Assets.music_bgmain);
                        if (isSpeedUp)
                        {
                            isSpeedUp = false;
                            MAX_SPEEDX -= EXTRA_SPEEDX;
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        if (!isMagnetic)
        {

            isMagnetic = true;
            // getParent() must be non-null here; addActorBefore puts the ring below the hero in
            // the group's draw order, and draw() keeps moving it with the hero.
            getParent().addActorBefore(this, effect_mag);
            effect_mag.setPosition(posx - internal_bound.x - 50, posy - internal_bound.y - 40);
            // forever() never completes, so the parallel only ends when the timer clears the
            // image's actions and removes it; the timer itself returns true at the end either way.
            effect_mag.addAction(Actions.parallel(Actions.forever(Actions.rotateBy(180, .3f)), new Action()
            {
                float time = 0;

                @Override
                public boolean act(float delta)
                {
                    time += delta;
                    if (time > MAG_TIME)
                    {
                        if (isMagnetic)
                        {
                            MyUtils.stopSound(Assets.sound_getnewbee);
                            MyUtils.playBgMusic(Assets.music_bgmain);
                            isMagnetic = false;
                            effect_mag.clearActions();
                            effect_mag.remove();
                        }

                        return true;
                    }
                    return false;
                }
            }));
        }
    }

    public void eatProp(PropActor prop)
    {

        // Integer division gives the tile column and row under the prop's position; any collision
        // trigger at that tile fires and is consumed before the prop's own effect is applied.
        int tileX = (int) prop.getX() / MarioUtil.TILE;
        int tileY = (int) prop.getY() / MarioUtil.TILE;
        doTrigger(tileX, tileY);
        // Unlisted type codes do nothing beyond the trigger above; dealPropCollision() still calls
        // beEat() on the prop afterwards.
        switch (prop.mType)
        {
            case 72:// 子弹
                MyUtils.playSound(Assets.sound_collectprop);
                mGameScreen.mGameData.updateBullet(1);
                break;
            case 79:// 生命
                MyUtils.playSound(Assets.sound_getLife);
                currentHp++;
                mGameScreen.playGetProp(prop);
                break;
            case 78:// 加速
                MyUtils.playSound(Assets.sound_getnewbee);
                MyUtils.stopMusic(Assets.music_bgmain);
                mGameScreen.playGetProp(prop);
                if (!isSpeedUp)
                {
                    isSpeedUp = true;
                    MAX_SPEEDX += EXTRA_SPEEDX;
                    addAction(new Action()
                    {
                        float time = 0f;

                        @Override
                        public boolean act(float dt)
                        {
                            time += dt;
                            if (time >= SPEEDUP_TIME)
                            {
                                MyUtils.stopSound(Assets.sound_getnewbee);
                                MyUtils.playBgMusic(Assets.music_bgmain);
                                if (isSpeedUp)
                                {
                                    isSpeedUp = false;
                                    MAX_SPEEDX -= EXTRA_SPEEDX;
                                }
                                return true;
                            }
                            return false;
                        }
                    });
                }
                break;
            case 76:// 磁铁
                MyUtils.playSound(Assets.sound_getnewbee);
                MyUtils.stopMusic(Assets.music_bgmain);
                mGameScreen.playGetProp(prop);
                if (!isMagnetic)
                {

                    isMagnetic = true;
                    getParent().addActorBefore(this, effect_mag);
                    effect_mag.setPosition(posx - internal_bound.x - 50, posy - internal_bound.y - 40);
                    effect_mag.addAction(Actions.parallel(Actions.forever(Actions.rotateBy(180, .3f)), new Action()
                    {
                        float time = 0;

                        @Override
                        public boolean act(float delta)
                        {
                            time += delta;
                            if (time > MAG_TIME)
                            {
                                if (isMagnetic)
                                {
                                    MyUtils.stopSound(Assets.sound_getnewbee);
                                    MyUtils.playBgMusic(Assets.music_bgmain);
                                    isMagnetic = false;
                                    effect_mag.clearActions();
                                    effect_mag.remove();
                                }

                                return true;
                            }
                            return false;
                        }
                    }));
                }
                break;
            case 77:// 护盾
                MyUtils.playSound(Assets.sound_getnewbee);
                MyUtils.stopMusic(Assets.music_bgmain);
                mGameScreen.playGetProp(prop);
                if (!isShield)
                {
                    isShield = true;
                    invincible = true;
                    getParent().addActor(effect_shield);
                    effect_shield.setScale(1f);
                    effect_shield.setColor(Color.WHITE);
                    effect_shield.setPosition(posx - internal_bound.x - 40, posy - internal_bound.y - 40);
                    // Two effects run together: an endless 0.5 s grow and shrink, and a timeline
                    // of SHIELD_TIME - 2 seconds steady, four 0.5 s blinks totalling 2 s, then
                    // expiry. With SHIELD_TIME at 8 the shield lasts 6 s steady plus 2 s blinking.
                    effect_shield.addAction(Actions.parallel(Actions.forever(Actions.sequence(Actions.scaleBy(.1f, .1f, .5f), Actions.scaleBy(-.1f, -.1f, .5f))),
                            Actions.sequence(Actions.delay(SHIELD_TIME - 2), Actions.repeat(4, Actions.sequence(Actions.alpha(1, .25f), Actions.alpha(.5f, .25f))), new Action()
                            {
                                @Override
                                public boolean act(float delta)
                                {
                                    if (isShield)
                                    {
                                        MyUtils.stopSound(Assets.sound_getnewbee);
                                        MyUtils.playBgMusic(Assets.music_bgmain);
                                        isShield = false;
                                        invincible = false;
                                        // clearActions also stops the endless pulse.
                                        effect_shield.clearActions();
                                        effect_shield.remove();
                                    }
                                    return true;
                                }
                            })));
                }
                break;
            case 80:// 高跳
                MyUtils.playSound(Assets.sound_getnewbee);
                MyUtils.stopMusic(Assets.music_bgmain);
                mGameScreen.playGetProp(prop);
                if (!isJumpHigh)
                {
                    isJumpHigh = true;
                    MAX_SPEEDY += EXTRA_SPEEDY;
                    addAction(new Action()
                    {
                        float time = 0f;

                        @Override
                        public boolean act(float dt)
                        {
                            time += dt;
                            if (time >= JUMPHIGH_TIME)
                            {
                                MyUtils.stopSound(Assets.sound_getnewbee);
                                MyUtils.playBgMusic(Assets.music_bgmain);
                                if (isJumpHigh)
                                {
                                    isJumpHigh = false;
                                    MAX_SPEEDY -= EXTRA_SPEEDY;
                                }
                                return true;
                            }
                            return false;
                        }
                    });
                }
                break;
            case 999:// 星星
                MyUtils.playSound(Assets.sound_getstar);
                mGameScreen.getStar(prop);
                break;
            case 71:// 金币
                MyUtils.playSound(Assets.sound_coin);
                mGameScreen.getCoin(prop);
                break;
            case 135:
                mGameScreen.gotFlag(prop);
                break;
            case 123:
                mGameScreen.showPrompt();
                break;
            case 121:// 终点
                // Returns without effect once mGameData.isFinish is set; the trigger at the prop's
                // tile has already fired by then.
                if (mGameScreen.mGameData.isFinish)
                {
                    return;
                }
                mGameScreen.showGameSuccess();
                break;
            case 73:// 时间
                MyUtils.playSound(Assets.sound_getTime);
                mGameScreen.playGetProp(prop);
                break;
            case 75:// 负重
                MyUtils.playSound(Assets.sound_getnewbee);
                MyUtils.stopMusic(Assets.music_bgmain);
                // Only sets the flag for WEIGHT_TIME seconds; no speed value is changed here.
                isWeight = true;
                addAction(new Action()
                {
                    float time = 0f;

                    @Override
                    public boolean act(float dt)
                    {
                        time += dt;
                        if (time >= WEIGHT_TIME)
                        {
                            MyUtils.stopSound(Assets.sound_getnewbee);
                            MyUtils.playBgMusic(Assets.music_bgmain);
                            isWeight = false;
                            return true;
                        }
                        return false;
                    }
                });
                break;
            case 83:
                MyUtils.playSound(Assets.sound_collectprop);
                break;
            default:
                break;
        }
    }

    /**
     * Triggers fired this way are one-shot: after react() the trigger is removed from
     * collisionTriggers, so the same tile cannot fire it again. Used by prop pickups and smashed
     * tiles.
     */
    public void doTrigger(int tileX, int tileY)
    {
        Trigger trigger = MarioUtil.getTrigger(tileX, tileY, mGameScreen.collisionTriggers);
        if (trigger != null)
        {
            trigger.react();
            mGameScreen.collisionTriggers.remove(trigger);
        }
    }


    public void goLeft()
    {
        if ((flip_count % 2) == 0)
        {
            flipAnim();

            float dis = posx + collision_bound.width - (getCameraRX() - 448f);
            mTiledMapActor.changeDirection(dis, cameraMoveTime);
        }

        // Airborne branches cap horizontal speed at half MAX_SPEEDX, 4.05 unboosted, and zero any
        // rightward speed first, so turning in the air takes effect at once.
        if (state == STATE.FLY_LEFT || state == STATE.FLY_RIGHT)
        {
            state = STATE.FLY_LEFT;
            if (speedX > 0)
            {
                speedX = 0;
            }
            if (speedX > -MAX_SPEEDX / 2)// 横向加速至最大速度
            {
                speedX -= speedUpRateX;
                if (speedX <= -MAX_SPEEDX / 2)
                {
                    speedX = -MAX_SPEEDX / 2;
                }
            }

        } else if (state == STATE.JUMP_LEFT || state == STATE.JUMP_RIGHT)
        {
            state = STATE.JUMP_LEFT;
            if (speedX > 0)
            {
                speedX = 0;
            }
            if (speedX > -MAX_SPEEDX / 2)// 横向加速至最大速度
            {
                speedX -= speedUpRateX ;
                if (speedX <= -MAX_SPEEDX / 2)
                {
                    speedX = -MAX_SPEEDX / 2;
                }
            }


        } else
        {
            // Only IDLE becomes RUN; a RUN state is left as it is and only the speed changes.
            if (state == STATE.IDLE_LEFT || state == STATE.IDLE_RIGHT)
            {
                state = STATE.RUN_LEFT;
            }

            if (speedX > 0)
            {
                speedX = 0;
            }
            // Ground case: for example from -7.938 one more step gives -8.316, which is clamped to
            // -8.1.
            if (speedX > -MAX_SPEEDX)// 横向加速至最大速度
            {
                speedX -= speedUpRateX ;
                if (speedX <= -MAX_SPEEDX)
                {
                    speedX = -MAX_SPEEDX;
                }
            }
        }
    }


    public void goRight()
    {
        if ((flip_count % 2) == 1)
        {
            flipAnim();

            float dis = collision_bound.x - (getCameraLX() + 448f);
            mTiledMapActor.changeDirection(dis, cameraMoveTime);
        }

        if (state == STATE.FLY_LEFT || state == STATE.FLY_RIGHT)
        {
            state = STATE.FLY_RIGHT;
            if (speedX < 0)
            {
                speedX = 0;
            }
            if (speedX < MAX_SPEEDX / 2)// 横向加速至最大速度
            {
                speedX += speedUpRateX;
                if (speedX >= MAX_SPEEDX / 2)
                {
                    speedX = MAX_SPEEDX / 2;
                }
            }
        } else if (state == STATE.JUMP_LEFT || state == STATE.JUMP_RIGHT)
        {
            state = STATE.JUMP_RIGHT;
            if (speedX < 0)
            {
                speedX = 0;
            }
            if (speedX < MAX_SPEEDX / 2)// 横向加速至最大速度
            {
                speedX += speedUpRateX ;
                if (speedX >= MAX_SPEEDX / 2)
                {
                    speedX = MAX_SPEEDX / 2;
                }
            }
        } else
        {
            if (state == STATE.IDLE_LEFT || state == STATE.IDLE_RIGHT)
            {
                state = STATE.RUN_RIGHT;
            }

            if (speedX < 0)
            {
                speedX = 0;
            }
            if (speedX < MAX_SPEEDX)// 横向加速至最大速度
            {
                speedX += speedUpRateX ;
                if (speedX >= MAX_SPEEDX)
                {
                    speedX = MAX_SPEEDX;
                }
            }
        }

    }


    /**
     * True when flip_count is odd.
     */
    public boolean faceLeft()
    {
        return (flip_count % 2) == 1;
    }


    /**
     * Moves speedX toward zero by sdr without crossing it: 0.2 with sdr 0.378 becomes 0, and -1.0
     * becomes -0.622. Zero stays zero.
     */
    public void speedDownX(float sdr)
    {
        if (speedX < 0)
        {
            if (speedX + sdr >= 0)
            {
                speedX = 0;
            } else
            {
                speedX += sdr;
            }
        } else if (speedX > 0)
        {
            if (speedX - sdr <= 0)
            {
                speedX = 0;
            } else
            {
                speedX -= sdr;
            }
        }
    }


    /**
     * Does two jobs: first it updates state and jump_time from the speed left by last frame's
     * collisions, then it applies gravity. A negative speed means the hero is falling; zero means
     * a collision pass stopped it on something.
     */
    public void speedDownY(float sd)// 根据加速度计算当前y轴速度
    {
        if (speedY < 0)
        {
            // Walking or idling off a ledge moves to FLY with one air jump left; a JUMP keeps its
            // count, so an air jump already spent stays spent.
            if (state == STATE.IDLE_LEFT || state == STATE.JUMP_LEFT || state == STATE.RUN_LEFT)
            {
                if (state != STATE.JUMP_LEFT)
                {
                    jump_time = 1;
                }
                state = STATE.FLY_LEFT;
            } else if (state == STATE.IDLE_RIGHT || state == STATE.JUMP_RIGHT || state == STATE.RUN_RIGHT)
            {
                if (state != STATE.JUMP_RIGHT)
                {
                    jump_time = 1;
                }
                state = STATE.FLY_RIGHT;
            }

        } else if (speedY == 0)
        {
            // Landed: long press and the jump count reset, and the state follows the sign of
            // speedX, or IDLE in the previous facing when it is zero.
            longPressEnabled = false;
            jump_time = 0;
            if (speedX > 0)
            {
                state = STATE.RUN_RIGHT;
            } else if (speedX < 0)
            {
                state = STATE.RUN_LEFT;
            } else
            {
                if (state == STATE.RUN_LEFT || state == STATE.FLY_LEFT || state == STATE.JUMP_LEFT)
                {
                    state = STATE.IDLE_LEFT;
                } else if (state == STATE.RUN_RIGHT || state == STATE.FLY_RIGHT || state == STATE.JUMP_RIGHT)
                {
                    state = STATE.IDLE_RIGHT;
                }
            }
        }

        // A speed of exactly 0 becomes -0.1, so a standing hero is pushed 0.1 px into the floor
        // each frame, the floor collision sets speed back to 0, and next frame this method again
        // sees 0 and keeps the grounded state; dealBottomSlopCollision() also tests for -0.1.
        if (speedY == 0)// 用来区分底部和炸砖
        {
            speedY -= .1f;
        } else
        {
            speedY -= sd;
            if (speedY == 0)// 用来区分底部和炸砖
            {
                speedY -= .1f;
            }
        }

        // Terminal fall speed equals the jump launch speed, 14.175 without high jump.
        if (speedY < -MAX_SPEEDY)
        {
            speedY = -MAX_SPEEDY;
        }
    }


    /**
     * Grounded IDLE or RUN starts a first jump; in JUMP or FLY only the air jump is possible, and
     * only while jump_time is 1. Dead states do nothing.
     */
    public void jump()
    {
        if (state == STATE.IDLE_LEFT || state == STATE.RUN_LEFT)
        {
            firstJump(STATE.JUMP_LEFT);
        } else if (state == STATE.IDLE_RIGHT || state == STATE.RUN_RIGHT)
        {
            firstJump(STATE.JUMP_RIGHT);
        } else if (state == STATE.JUMP_LEFT || state == STATE.FLY_LEFT)
        {
            if (jump_time == 1)
            {
                secondJump(STATE.JUMP_LEFT);
            }
        } else if (state == STATE.JUMP_RIGHT || state == STATE.FLY_RIGHT)
        {
            if (jump_time == 1)
            {
                secondJump(STATE.JUMP_RIGHT);
            }
        }
    }


    private void firstJump(STATE jumpState)
    {
        if (jumpState == STATE.JUMP_LEFT || jumpState == STATE.JUMP_RIGHT)
        {
            if (isJumpHigh)
            {
                MyUtils.playSound(Assets.sound_jumphigh);
            } else
            {
                MyUtils.playSound(Assets.sound_jump);
            }

            longPressEnabled = true;
            jumpPressTime = 0;
            jump_time = 1;
            state = jumpState;
            if (state == STATE.JUMP_LEFT)
            {
                // Launch speed gains a tenth of forward speed: running right at 8.1 gives 14.175 +
                // 0.81 = 14.985, while speed opposite to the jump direction adds nothing.
                speedY = MAX_SPEEDY + (speedX < 0 ? (-speedX / 10) : 0);
            } else if (state == STATE.JUMP_RIGHT)
            {
                speedY = MAX_SPEEDY + (speedX > 0 ? (speedX / 10) : 0);
            }
            // Horizontal speed then drops by 20%, 8.1 to 6.48, and slope movement is switched off
            // so moveBy() no longer bends the step along a slope.
            speedX *= 0.8f;
            onSlop = false;
        }
    }

    private void secondJump(STATE jumpState)
    {
        if (jumpState == STATE.JUMP_LEFT || jumpState == STATE.JUMP_RIGHT)
        {
            if (isJumpHigh)
            {
                MyUtils.playSound(Assets.sound_jumphigh);
            } else
            {
                MyUtils.playSound(Assets.sound_jump);
            }

            longPressEnabled = false;
            jump_time = 2;
            state = jumpState;
            // Fixed speed with no run bonus and no long press, so the air jump always has the same
            // height.
            speedY = MAX_SPEEDY;
        }
    }


    // dx,dy单位：像素
    @Override
    public void moveBy(float dx, float dy)
    {

        // Builds a tentative position in collision_bound while posx/posy keep the old one, runs
        // collision passes that adjust collision_bound and speeds, then commits. Several passes
        // call dealWithRealMove(), so the map may scroll more than once per frame, each time by
        // the change since the last commit.
        tempPos.x = posx;
        tempPos.y = posy;
        // On a slope the vertical input is dropped and the horizontal step is turned along the
        // surface; dy must be computed before dx is overwritten. Rising at PI/4 with dx 8.1 gives
        // dy = dx = 5.73; falling at 3PI/4, pn is -1 and cos is negative, so dy = -5.73 and dx =
        // 5.73, still moving right.
        if (onSlop)// 处在斜坡上
        {
            int pn = currentSlopAngle < MathUtils.PI / 2 ? 1 : -1;// 1:上升，-1：下降
            dy = pn * dx * MathUtils.sin(currentSlopAngle);
            dx = pn * dx * MathUtils.cos(currentSlopAngle);
        }

        // x is clamped to the range from 0 to map_width minus the box width; y is not clamped
        // here.
        if (tempPos.x + dx < 0)// 判断是否越界
        {
            tempPos.x = 0;
        } else if (tempPos.x + dx > Settings.map_width - internal_bound.getWidth())
        {
            tempPos.x = Settings.map_width - internal_bound.getWidth();
        } else
        {
            tempPos.x = tempPos.x + dx;
        }
        tempPos.y = tempPos.y + dy;
        collision_bound.x = tempPos.x;
        collision_bound.y = tempPos.y;


        // The order matters: monsters and props see the uncorrected box, platforms may lift the
        // hero first, mask and trigger checks follow, slopes adjust before tiles, and
        // dealTileCollision() ends with the commit and scroll.
        if (!isDead)
        {
            dealMonsterCollision();//处理怪物碰撞
            dealPropCollision();//道具碰撞
            dealSinglePlatformCollision();
            dealPlatformCollision();//平台碰撞
            dealWithMask();
            dealWithTrigger();
            dealTopSlopCollision(dx, dy);
            dealBottomSlopCollision(dx, dy);
            dealTileCollision(dx, dy);
            // Each tutorial image is added to backMap at the hero's top-right once per showing;
            // the flag blocks repeats and is cleared after 2 s, so staying in the area shows it
            // again every 2 s.
            if (info_jump != null && !showJumpInfo)
            {
                Rectangle rec = MyUtils.Intersect(collision_bound, info_jump);
                if (rec != null)
                {
                    showJumpInfo = true;
                    final Image jump_info = new Image(Assets.info_double_jump);
                    jump_info.setPosition(getRight(), getTop());
                    mGameScreen.backMap.addActor(jump_info);

                    jump_info.addAction(Actions.sequence(Actions.delay(2f, new Action()
                    {
                        @Override
                        public boolean act(float delta)
                        {
                            showJumpInfo = false;
                            jump_info.remove();
                            return true;
                        }
                    })));
                }
            }

            if (info_shoot != null && !showShootInfo)
            {
                Rectangle rec = MyUtils.Intersect(collision_bound, info_shoot);
                if (rec != null)
                {
                    showShootInfo = true;
                    final Image shoot_info = new Image(Assets.info_shoot);
                    shoot_info.setPosition(getRight(), getTop());
                    mGameScreen.backMap.addActor(shoot_info);

                    shoot_info.addAction(Actions.sequence(Actions.delay(2f, new Action()
                    {
                        @Override
                        public boolean act(float delta)
                        {
                            showShootInfo = false;
                            shoot_info.remove();
                            return true;
                        }
                    })));
                }
            }

        } else
        {
            // When dead, the tentative position is committed directly, with no collisions and no
            // map scroll.
            posx = collision_bound.x;
            posy = collision_bound.y;
        }
    }


    /**
     * Walks backwards so remove(i) does not skip the next entry; props with no parent are dropped,
     * only on-screen props are tested, and hasBeenActived keeps an eaten prop from triggering
     * twice.
     */
    public void dealPropCollision()
    {
        PropActor mProp;
        for (int i = mProps.size() - 1; i >= 0; i--)
        {
            mProp = mProps.get(i);

            if (mProp.getParent() == null)
            {
                mProps.remove(i);
                continue;
            }
            if (mProp.isInScreen)
            {
                if (!mProp.hasBeenActived && collision_bound.overlaps(mProp.collision_bound))// 与道具碰撞
                {
                    eatProp(mProp);
                    mProp.beEat();
                }
            }
        }
    }


    /**
     * One-way platforms, only while not rising. The first query uses the box at its last committed
     * position: if that box already touched a platform, the hero passes through and nothing is
     * done. Otherwise the new box is tested, and a bottom-side hit counts only when the cell top
     * is at or below the old bottom, so the hero came from above.
     */
    public void dealSinglePlatformCollision()
    {
        if (speedY > 0) return;

        // 正常碰撞
        mTiledMapActor.getCollisionPlatform(collision, collision_bound_temp);
        if (collision.size() == 0)
        {
            mTiledMapActor.getCollisionPlatform(collision, collision_bound);
            MyCell cell;
            Rectangle rec;
            for (int i = 0; i < collision.size(); i++)
            {
                cell = collision.get(i);
                rec = MyUtils.Intersect(collision_bound, cell.getBound());

                if (rec != null && cell.getTop() <= collision_bound_temp.getY())
                {

                    switch (MarioUtil.getHitPosition(rec, collision_bound, cell.getBound()))
                    {
                        case TOP:
                            break;
                        case BOTTOM:
                        case BOTTOM_LEFT:
                        case BOTTOM_RIGHT:
                            speedY = 0;
                            // dy is how far the hero is lifted onto the platform; the map is
                            // scrolled by the same amount here because this path does not go
                            // through dealWithRealMove().
                            float dy = cell.getTop() - getY();
                            posy = cell.getTop();
                            collision_bound.y = posy;
                            mTiledMapActor.moveBy(0, dy);
                            break;
                        case LEFT:
                            break;
                        case RIGHT:
                            break;
                    }
                }
            }
        }
    }


    public void dealPlatformCollision()
    {
        PlatformActor mPlatform;
        for (int i = mPlatforms.size() - 1; i >= 0; i--)
        {
            if (speedY > 0) return;
            mPlatform = mPlatforms.get(i);

            if (mPlatform.getParent() == null)
            {
                mPlatforms.remove(i);
                continue;
            }
            if (mPlatform.isInScreen && mPlatform.canStand)
            {
                // Landing test with speedY at most zero: the hero lands when getY() is above
                // platform top plus speedY, and an upward-moving platform also subtracts its own
                // speed. Example: top 200, speedY -5, platform rising at 3, lands once getY()
                // exceeds 192.
                if (collision_bound.overlaps(mPlatform.collision_bound))// 与平台碰撞
                {
                    // 平台向上运动时需扣除平台的位移
                    if ((mPlatform.speedY > 0 && mPlatform.getTop() + speedY - mPlatform.speedY < getY())
                            || mPlatform.getTop() + speedY < getY())// 平台与英雄相撞
                    {
                        mPlatform.setHeroStanding(true);
                        speedY = 0;
                        float dy = mPlatform.getTop() - getY();
                        posy = mPlatform.getTop();
                        collision_bound.y = posy;
                        mTiledMapActor.moveBy(0, dy);
                    }
                }
            }
        }
    }


    /**
     * Spring launch at a fixed 29.7, about twice the normal jump speed. Only grounded states
     * change: they become JUMP with jump_time 2 so no air jump follows; in the air only the speed
     * changes.
     */
    public void springUp()
    {
        MyUtils.playSound(Assets.sound_spring);
        speedY = 29.7f;
        if (state == STATE.IDLE_LEFT || state == STATE.RUN_LEFT)
        {
            longPressEnabled = false;
            jumpPressTime = 0;
            jump_time = 2;
            state = STATE.JUMP_LEFT;
        } else if (state == STATE.IDLE_RIGHT || state == STATE.RUN_RIGHT)
        {
            longPressEnabled = false;
            jumpPressTime = 0;
            jump_time = 2;
            state = STATE.JUMP_RIGHT;
        }
    }


    /**
     * Contacts are classified by the side of the hero that was hit: top and side hits hurt when
     * the monster is harmful, and a bottom corner counts as a stomp only when the overlap is wider
     * than tall and the hero is falling. A stomp on a monster whose isHarmful is false uses
     * return, so remaining monsters are not checked this frame.
     */
    public void dealMonsterCollision()
    {
        if (mGameScreen.mGameData.isFinish) return;
        MoveActor mMonster;
        Rectangle rec;
        for (int i = mMonsters.size() - 1; i >= 0; i--)
        {
            mMonster = mMonsters.get(i);

            //检测monster是否还在screen中
            if (mMonster.getParent() == null)
            {
                mMonsters.remove(i);
                continue;
            }
            if (mMonster.isDead) continue;
            if (!mMonster.isInScreen) continue;
            // 与怪物的碰撞
            rec = MyUtils.Intersect(collision_bound, mMonster.collision_bound);
            if (rec != null)
            {
                switch (MarioUtil.getHitPosition(rec, collision_bound, mMonster.collision_bound))
                {
                    case TOP:
                    case TOP_LEFT:
                    case TOP_RIGHT:
                        if (mMonster.isHarmful()) lostHp();
                        break;
                    case LEFT:
                    case RIGHT:
                        if (mMonster.isHarmful()) lostHp();
                        break;
                    case BOTTOM_LEFT:
                    case BOTTOM_RIGHT:
                        // Example: an overlap 20 wide and 6 tall while falling is a stomp; 6 wide
                        // and 20 tall is a side hit.
                        if (rec.width > rec.height && speedY < 0)// 踩死怪物
                        {
                            if (!mMonster.isHarmful) return;
                            if (mMonster.cantBeTreaded()) lostHp();
                            else
                            {
                                treadMonster(mMonster);
                            }
                            break;
                        } else
                        {
                            if (mMonster.isHarmful()) lostHp();
                        }
                        break;
                    case BOTTOM:
                        if (!mMonster.isHarmful) return;
                        if (mMonster.cantBeTreaded()) lostHp();
                        else
                        {
                            treadMonster(mMonster);
                        }
                        break;
                }


            }
        }
    }

    public void LogI(String msg)
    {
        Gdx.app.log("Hero", msg);
    }

    /**
     * "info1" sets the double-jump area and any other name sets the shoot area; both are 70×70
     * from (x, y).
     */
    public void setInfoRec(float x, float y, String name)
    {
        if (name.equals("info1"))// double jump info
        {
            info_jump = new Rectangle(x, y, 70, 70);
        } else
        {
            info_shoot = new Rectangle(x, y, 70, 70);
        }
    }

    /**
     * Invincibility, whether from the shield or the post-hit blink, blocks all damage, and a dead
     * hero takes no more hits. Death happens only when HP reaches exactly 0. Otherwise the hit
     * starts a fresh invincibility blink.
     */
    public void lostHp()
    {
        if (invincible || isDead) return;
        currentHp--;
        mGameScreen.mGameData.checkFlag(getX(), getY());
        if (currentHp == 0)
        {
            MyUtils.stopMusic(Assets.music_bgmain);
            MyUtils.playSound(Assets.sound_fail);
            setDead();
        } else
        {
            MyUtils.playSound(Assets.sound_losthp);
            protectTemp();
        }
        mGameScreen.updateHp();
    }

    /**
     * Fall death: ends the level, which also stops update(), plays the fall-out drop and then
     * offers revive or game over. The guard makes repeated calls harmless.
     */
    public void setFallDead()
    {
        if (isDead)
        {
            return;
        }

        mGameScreen.mGameData.isFinish = true;
        MyUtils.stopMusic(Assets.music_bgmain);
        MyUtils.playSound(Assets.sound_fail);
        isDead = true;
        currentHp = 0;
        mGameScreen.updateHp();
        if (state == STATE.IDLE_LEFT || state == STATE.RUN_LEFT || state == STATE.JUMP_LEFT || state == STATE.FLY_LEFT)
        {
            state = STATE.DEAD_LEFT;
        } else
        {
            state = STATE.DEAD_RIGHT;
        }
        aniCheck();
        // dis is the distance from the hero's top to 100 px below the camera bottom. The hero hops
        // 75.6 px in 0.16 s, then drops dis + 75.6 px at 472.5 px/s: dis 500 gives a 575.6 px drop
        // lasting about 1.22 s.
        float dis = getTop() - mTiledMapActor.getCameraBY()+100;
        addAction(Actions.sequence(
                Actions.moveBy(0, 75.6f, .16f, Interpolation.sine),
                Actions.moveBy(0, -dis - 75.6f,
                        (dis + 75.6f) / 472.5f, Interpolation.sineIn),
                Actions.delay(.1f, new Action()
                {
                    @Override
                    public boolean act(float delta)
                    {
                        // Decided when the action runs, after the drop, from currentHp at that
                        // moment.
                        if (currentHp > 0)
                            mGameScreen.showRevive(false);
                        else
                            mGameScreen.showGameOver(2);
                        return true;
                    }
                })));
    }

    /**
     * Death from losing the last HP: same pose and drop as setFallDead(), but isFinish is left
     * alone and the end always requests game over.
     */
    public void setDead()
    {
        isDead = true;
        currentHp = 0;
        if (state == STATE.IDLE_LEFT || state == STATE.RUN_LEFT || state == STATE.JUMP_LEFT || state == STATE.FLY_LEFT)
        {
            state = STATE.DEAD_LEFT;
        } else
        {
            state = STATE.DEAD_RIGHT;
        }

        aniCheck();
        // Same drop distance and timing as in setFallDead().
        float dis = getTop() - mTiledMapActor.getCameraBY()+100;
        addAction(Actions.sequence(
                Actions.moveBy(0, 75.6f, .16f, Interpolation.sine),
                Actions.moveBy(0, -dis - 75.6f,
                        (dis + 75.6f) / 472.5f, Interpolation.sineIn),
                Actions.delay(.1f, new Action()
                {
                    @Override
                    public boolean act(float delta)
                    {
                        mGameScreen.showGameOver(2);
                        return true;
                    }
                })));
    }


    /**
     * Effects are cleared first so speed limits return to base, the level is unfinished so act()
     * resumes update(), setPosition() moves both boxes and the focus actor, the map recenters on
     * the hero, and protectTemp() starts the 1.6 s spawn blink.
     */
    public void revive(float x, float y)
    {
        resetPropState();
        mGameScreen.mGameData.isFinish = false;
        setPosition(x, y);
        speedX = 0;
        speedY = 0;
        isDead = false;
        state = STATE.IDLE_RIGHT;
        aniCheck();
        mTiledMapActor.focusHeroPos();
        protectTemp();
    }

    /**
     * Freezes input and motion, clears every action on the hero (power-up timers, blink, death
     * drop), then waits duration seconds and fades out over duration more: 1 s gives 2 s in total.
     */
    public void setStopAndDismiss(float duration)
    {
        speedX = 0;
        speedY = 0;
        pressLeft = false;
        pressRight = false;
        pressJump = false;
        clearActions();
        addAction(Actions.sequence(Actions.delay(duration), Actions.alpha(0, duration)));
    }

    public void setGameScreen(GameScreen mGameScreen)
    {
        this.mGameScreen = mGameScreen;
    }

    /**
     * Stomp bounce at jump speed, with one air jump left and no long press.
     */
    public void treadMonster(MoveActor monster)
    {
        monster.treaded();
        jump_time = 1;
        jumpPressTime = 0;
        longPressEnabled = false;
        speedY = MAX_SPEEDY;
    }


    // 与砖块碰撞处理
    public void dealTileCollision(float dx, float dy)
    {
        // Two passes over the same cells: the first resolves each contact by side, and the second
        // re-tests against the corrected box and pushes out what still overlaps, including corner
        // contacts the first pass leaves alone. Spike cells hurt only in the first pass.
        mTiledMapActor.getCollisionCells(collision, collision_bound);
        MyCell cell;
        Rectangle rec;
        for (int i = 0; i < collision.size(); i++)
        {
            cell = collision.get(i);
            rec = MyUtils.Intersect(collision_bound, cell.getBound());
            if (rec != null)// 与周边砖块相碰撞
            {
                if (MarioUtil.isCubeSpikeTile(cell.getId()))
                {
                    lostHp();
                } else
                {
                    switch (MarioUtil.getHitPosition(rec, collision_bound, cell.getBound()))
                    {
                        case TOP_LEFT:
                        case TOP_RIGHT:
                            // A head-corner hit counts only when the overlap is wider than a third
                            // of the box, 11 px for 33; a narrower one is left to the second pass,
                            // which pushes the hero sideways.
                            if (rec.width > collision_bound.width / 3)
                            {
                                if (speedY > 0)
                                {
                                    // revertSpeedY() bounces downward: rising at 10 becomes -3.
                                    // The box is placed just under the cell and a smashable cell
                                    // is hit from below.
                                    revertSpeedY();
                                    longPressEnabled = false;
                                    collision_bound.y = cell.getY() - collision_bound.height;
                                    if (cell.isSmashable()) smashTile(cell, MarioUtil.HIT_POSITION.BOTTOM);
                                } else
                                {
                                    // Falling past a ceiling corner only slows horizontal speed.
                                    speedX *= collisionSpeedDownRate;
                                }
                            }
                            break;
                        case TOP:
                            revertSpeedY();
                            longPressEnabled = false;
                            collision_bound.y = cell.getY() - collision_bound.height;
                            if (cell.isSmashable()) smashTile(cell, MarioUtil.HIT_POSITION.BOTTOM);
                            break;
                        case LEFT:
                            speedX *= collisionSpeedDownRate;
                            collision_bound.x = cell.getRight();
                            break;
                        case RIGHT:
                            speedX *= collisionSpeedDownRate;
                            collision_bound.x = cell.getX() - collision_bound.width;
                            break;
                        case BOTTOM:
                            // Landing snaps to the cell top and zeroes speedY, which speedDownY()
                            // reads next frame as grounded. beStandOn() is called only in grounded
                            // states, so not on the landing frame of a fall, where the state is
                            // still FLY.
                            if (speedY <= 0)
                            {
                                speedY = 0;
                                collision_bound.y = cell.getTop();
                                if (state == STATE.IDLE_LEFT || state == STATE.IDLE_RIGHT || state == STATE.RUN_LEFT || state == STATE.RUN_RIGHT)
                                {
                                    cell.beStandOn(getParent());
                                }
                            }
                            break;
                        case BOTTOM_LEFT:
                        case BOTTOM_RIGHT:
                            if (speedY <= 0)
                            {
                                // At a floor corner the hero is lifted only when the overlap is no
                                // taller than it is wide; a taller overlap is a wall contact left
                                // to the second pass.
                                if (rec.height <= rec.width)
                                {
                                    collision_bound.y = cell.getTop();
                                    speedY = 0;
                                }

                                if (state == STATE.IDLE_LEFT || state == STATE.IDLE_RIGHT || state == STATE.RUN_LEFT || state == STATE.RUN_RIGHT)
                                {
                                    cell.beStandOn(getParent());
                                }
                            }
                            break;
                        default:
                            MyUtils.log(("unknow=first rec:" + rec.toString() + "  collosion_bound:" + collision_bound.toString() + "  cell:" + cell.toString()));
                            break;
                    }

                }
            }
        }


        // 第二次碰撞修正
        for (int i = 0; i < collision.size(); i++)
        {
            cell = collision.get(i);
            rec = MyUtils.Intersect(collision_bound, cell.getBound());
            if (rec != null)
            {
                switch (MarioUtil.getHitPosition(rec, collision_bound, cell.getBound()))
                {
                    case TOP_LEFT:
                        // Second pass: a rising corner hit wide enough is a ceiling, anything else
                        // is pushed sideways out of the cell; speed is damped only when moving
                        // toward the cell.
                        if (rec.width > collision_bound.width / 3 && speedY > 0)
                        {
                            revertSpeedY();
                            longPressEnabled = false;
                            collision_bound.y = cell.getY() - collision_bound.height;
                            if (cell.isSmashable()) smashTile(cell, MarioUtil.HIT_POSITION.BOTTOM);
                        } else
                        {
                            collision_bound.x = cell.getRight();
                        }

                        if (speedX < 0)
                        {
                            speedX *= collisionSpeedDownRate;
                        }
                        break;
                    case TOP_RIGHT:
                        if (rec.width > collision_bound.width / 3 && speedY > 0)
                        {
                            revertSpeedY();
                            longPressEnabled = false;
                            collision_bound.y = cell.getY() - collision_bound.height;
                            if (cell.isSmashable()) smashTile(cell, MarioUtil.HIT_POSITION.BOTTOM);
                        } else
                        {
                            collision_bound.x = cell.getX() - collision_bound.width;
                        }

                        if (speedX > 0)
                        {
                            speedX *= collisionSpeedDownRate;
                        }
                        break;
                    case TOP:
                        revertSpeedY();
                        longPressEnabled = false;
                        collision_bound.y = cell.getY() - collision_bound.height;
                        if (cell.isSmashable()) smashTile(cell, MarioUtil.HIT_POSITION.BOTTOM);
                        break;
                    case LEFT:
                        speedX *= collisionSpeedDownRate;
                        collision_bound.x = cell.getRight();

                        break;
                    case RIGHT:
                        speedX *= collisionSpeedDownRate;
                        collision_bound.x = cell.getX() - collision_bound.width;


                        break;
                    case BOTTOM_LEFT:
                        if (rec.height <= rec.width && speedY <= 0)
                        {
                            collision_bound.y = cell.getTop();
                            speedY = 0;
                        } else
                        {
                            collision_bound.x = cell.getRight();
                        }

                        // collision_bound.x equal to posx means this frame made no horizontal
                        // progress, so the hero is treated as against a wall and slowed.
                        if (collision_bound.x == posx)// 判断x轴（墙壁碰撞率的减速）若不受地形影响，则正常
                        {
                            speedX *= collisionSpeedDownRate;
                        }

                        if (state == STATE.IDLE_LEFT || state == STATE.IDLE_RIGHT || state == STATE.RUN_LEFT || state == STATE.RUN_RIGHT)
                        {
                            cell.beStandOn(getParent());
                        }

                        break;
                    case BOTTOM_RIGHT:
                        if (rec.height <= rec.width && speedY <= 0)
                        {
                            collision_bound.y = cell.getTop();
                            speedY = 0;
                        } else
                        {
                            collision_bound.x = cell.getX() - collision_bound.width;
                        }


                        if (collision_bound.x == posx)// 判断x轴（墙壁碰撞率的减速）若不受地形影响，则正常
                        {
                            speedX *= collisionSpeedDownRate;
                        }


                        if (state == STATE.IDLE_LEFT || state == STATE.IDLE_RIGHT || state == STATE.RUN_LEFT || state == STATE.RUN_RIGHT)
                        {
                            cell.beStandOn(getParent());
                        }

                        break;
                    case BOTTOM:
                        // Strictly negative here, unlike the first pass, so a box already landed
                        // with speedY 0 is not touched again.
                        if (speedY < 0)
                        {
                            speedY = 0;
                            collision_bound.y = cell.getTop();
                            if (state == STATE.IDLE_LEFT || state == STATE.IDLE_RIGHT || state == STATE.RUN_LEFT || state == STATE.RUN_RIGHT)
                            {
                                cell.beStandOn(getParent());
                            }
                        }
                        break;
                    default:
                        MyUtils.log(("unknow=first rec:" + rec.toString() + "  collosion_bound:" + collision_bound.toString() + "  cell:" + cell.toString()));
                        break;
                }

            }
        }
        // Commits the corrected box and scrolls the map; as moveBy()'s last pass, this is the
        // final commit of the frame.
        dealWithRealMove(dx, dy);

    }


    public void dealWithTrigger()
    {
        //是否碰撞到某触发器
        boolean isHidden = false;//是否要隐藏某Mask
        // Unlike doTrigger(), these triggers stay in the list and react() on every frame of
        // overlap. If any overlapped trigger hides a mask, the mask named by the last matching
        // trigger is hidden; otherwise a show trigger reveals all masks. This runs after
        // dealWithMask(), so it overrides that result within the frame.
        boolean isShow = false;//是否显示所有Mask
        Trigger mTrigger;
        String maskNameTemp = "";
        for (int i = 0; i < mGameScreen.triggers.size(); i++)
        {
            mTrigger = mGameScreen.triggers.get(i);
            if (mTrigger.overlaps(collision_bound))
            {
                mTrigger.react();
                if (mTrigger.isHideMask())
                {
                    isHidden = true;
                    maskNameTemp = mTrigger.mName;
                } else if (mTrigger.isShowMask())
                {
                    isShow = true;
                    maskNameTemp = mTrigger.mName;
                }
            }
        }

        if (isHidden)
        {
            mGameScreen.tiledMapActor.getMaskLayer(maskNameTemp).hide();
        } else if (isShow)
        {
            mGameScreen.tiledMapActor.showMask();
        }


    }

    /**
     * Every frame, hides the mask layer looked up with an empty name while the box touches a mask
     * area, and shows masks again otherwise.
     */
    public void dealWithMask()
    {
        if (mTiledMapActor.isCollisionMask(collision_bound))
        {
            mGameScreen.tiledMapActor.getMaskLayer("").hide();
        } else
        {
            mGameScreen.tiledMapActor.showMask();
        }
    }

    /**
     * Reverses vertical speed at 30%: 10 up becomes 3 down.
     */
    public void revertSpeedY()
    {
        speedY *= -.3f;
    }

    /**
     * 底部斜坡碰撞
     */
    public void dealBottomSlopCollision(float dx, float dy)
    {
        // Only while not rising. With no slope found, if the hero just left a slope onto an empty
        // or cube tile in the direction of travel, y snaps to the nearest multiple of TILE to
        // close the gap at the joint, and the -0.1 resting speed is set to 0 so speedDownY() sees
        // a landing.
        if (speedY > 0) return;// 向上运动时，直接下穿
        MyCell slop_cell = mTiledMapActor.getCollisionSlopCells(collision_bound);

        if (slop_cell == null)// 再次进行底部坡道碰撞检测，检测当前坡道碰撞结束，衔接处bug
        {
            if (onSlop)// 之前处于在下坡上
            {
                if (mTiledMapActor.isGroundNullOrCubeTile((int) ((collision_bound.x + collision_bound.getWidth()) / MarioUtil.TILE), (int) collision_bound.y
                        / MarioUtil.TILE) && dx > 0)// 处于斜坡下坡处并且右移
                {
                    collision_bound.y = Math.round(collision_bound.y / MarioUtil.TILE) * MarioUtil.TILE;
                    if (speedY == -.1f) speedY = 0;
                } else if (mTiledMapActor.isGroundNullOrCubeTile((int) (collision_bound.x / MarioUtil.TILE), (int) collision_bound.y / MarioUtil.TILE) && dx < 0)// 处于斜坡上坡处并且左移
                {
                    collision_bound.y = Math.round(collision_bound.y / MarioUtil.TILE) * MarioUtil.TILE;
                    if (speedY == -.1f) speedY = 0;
                }
            }
            onSlop = false;
            return;
        }
        // The slope surface is a line through (cell x + baseWidth, cell y + baseHight) with
        // gradient tan(angle), capped at the cell top.
        currentSlopAngle = (float) slop_cell.getAngle();
        int baseHight = slop_cell.getBaseHight();
        int baseWidth = slop_cell.getBaseWidth();

        // Rising slope: the surface height is taken at the box's right edge, and the hero snaps
        // onto it when the bottom is at most 0.1 px above it or speed is in the resting range. At
        // PI/4, a right edge 10 px past cell x + baseWidth gives a surface 10 px above the base,
        // so a bottom at 8 px is lifted to 10.
        if (currentSlopAngle < Math.PI / 2
                && ((collision_bound.x + collision_bound.width - slop_cell.getX() - baseWidth) * Math.tan(currentSlopAngle) + .1f >= collision_bound.y - slop_cell.getY() - baseHight
                || (speedY <= 0 && speedY >= -.1f)))// 上升坡道，hero处于坡面或紧贴坡面
        {
            collision_bound.y = (float) ((collision_bound.x + collision_bound.width - slop_cell.getX() - baseWidth) * Math.tan(currentSlopAngle) + slop_cell.getY() + baseHight);
            if (collision_bound.y > slop_cell.getTop()) collision_bound.y = slop_cell.getTop();
            onSlop = true;
            speedY = 0;
            dealWithRealMove(dx, dy);
        } else if (currentSlopAngle > Math.PI / 2
                && ((collision_bound.x - slop_cell.getRight() + baseWidth) * Math.tan(currentSlopAngle) + .1f >= collision_bound.y - slop_cell.getY() - baseHight
                || (speedY <= 0 && speedY >= -.1f)))// 下降坡道，hero处于坡面或紧贴坡面
        {
            // Falling slope: measured at the left edge; tan is negative past PI/2, so at 3PI/4 a
            // left edge 10 px left of the cell right minus baseWidth gives a surface 10 px above
            // the base.
            onSlop = true;
            collision_bound.y = (float) ((collision_bound.x - slop_cell.getRight() + baseWidth) * Math.tan(currentSlopAngle) + slop_cell.getY() + baseHight);
            if (collision_bound.y > slop_cell.getTop()) collision_bound.y = slop_cell.getTop();
            speedY = 0;
            dealWithRealMove(dx, dy);
        } else
        {
            onSlop = false;
        }
    }

    /**
     * 顶端斜坡碰撞处理
     */
    public void dealTopSlopCollision(float dx, float dy)
    {
        // Sloped ceiling. Rising into it bounces down at 30% speed and places the head under the
        // slope, the rise capped at one TILE; otherwise horizontal speed is zeroed and the box is
        // pushed sideways off the slope, again capped at one TILE.
        MyCell slop_cell = mTiledMapActor.getCollisionTopSlopCells(collision_bound);

        if (slop_cell == null) return;
        if (speedY > 0)// 上移
        {
            revertSpeedY();
            longPressEnabled = false;
            if (slop_cell.getAngle() < Math.PI / 2)// 向右上升
            {
                float temp_dy = (float) ((slop_cell.getRight() - collision_bound.x - collision_bound.width - slop_cell.getBaseWidth()) * Math.tan(slop_cell.getAngle()));
                collision_bound.y = (temp_dy > MarioUtil.TILE ? MarioUtil.TILE : temp_dy) - collision_bound.height + slop_cell.getY() + slop_cell.getBaseHight();
            } else
            {
                float temp_dy = (float) ((collision_bound.x - slop_cell.getX() - slop_cell.getBaseWidth()) * Math.tan(Math.PI - slop_cell.getAngle()));
                collision_bound.y = (temp_dy > MarioUtil.TILE ? MarioUtil.TILE : temp_dy) - collision_bound.height + slop_cell.getY() + slop_cell.getBaseHight();
            }
        } else
        {
            speedX = 0;
            if (slop_cell.getAngle() < Math.PI / 2)// 向右下降
            {
                float temp_dx = (float) ((collision_bound.y + collision_bound.height - slop_cell.getY() - slop_cell.getBaseHight()) * Math.tan(Math.PI / 2 - slop_cell.getAngle()));
                collision_bound.x = slop_cell.getRight() - collision_bound.width - slop_cell.getBaseWidth() - (temp_dx > MarioUtil.TILE ? MarioUtil.TILE : temp_dx);
            } else
            {
                float temp_dx = (float) ((collision_bound.y + collision_bound.height - slop_cell.getY() - slop_cell.getBaseHight()) * Math.tan(slop_cell.getAngle() - Math.PI / 2));
                collision_bound.x = (temp_dx > MarioUtil.TILE ? MarioUtil.TILE : temp_dx) + slop_cell.getX() + slop_cell.getBaseWidth();
            }
        }
        dealWithRealMove(dx, dy);
    }

    private void dealWithRealMove(float dx, float dy)
    {
        delta.x = collision_bound.x - posx;
        delta.y = collision_bound.y - posy;

        if (posx < getCameraLX() + 448f && dx > 0)//相机处于边界
        {
            if (collision_bound.x < getCameraLX() + 448f)
            {
                delta.x = 0;
            } else
            {
                delta.x = (collision_bound.x - (getCameraLX() + 448f));
            }
        } else if (posx + collision_bound.width > getCameraRX() - 448f && dx < 0)
        {
            if (collision_bound.x + collision_bound.width > getCameraRX() - 448f)
            {
                delta.x = 0;
            } else
            {
                delta.x = (collision_bound.x - (getCameraRX() - 448f));
            }
        }

        if (posy < getCameraBY() + 252f && dy > 0)
        {
            if (collision_bound.y < getCameraBY() + 252f)
            {
                delta.y = 0;
            } else
            {
                delta.y = (collision_bound.y - (getCameraBY() + 252f));
            }
        } else if (posy + collision_bound.height > getCameraTY() - 252f && dy < 0)
        {
            if (collision_bound.y + collision_bound.height > getCameraTY() - 252f)
            {
                delta.y = 0;
            } else
            {
                delta.y = (collision_bound.y - (getCameraTY() - 252f));
            }
        }

        // A delta larger than the step is replaced by dx or dy itself, so a snap bigger than the
        // step scrolls only by the step.
        if (Math.abs(delta.x) > Math.abs(dx))
        {
            delta.x = dx;
        }
        if (Math.abs(delta.y) > Math.abs(dy))
        {
            delta.y = dy;
        }

        posx = collision_bound.x;
        posy = collision_bound.y;
        collision_bound_temp.x = posx;
        collision_bound_temp.y = posy;
        mTiledMapActor.moveBy(delta.x, delta.y);
    }


    // 碰撞炸弹砖
    public void smashTile(MyCell cell, MarioUtil.HIT_POSITION hitType)
    {
        // rec is the cell's bound moved up one TILE, the space just above the block, used below to
        // find monsters to knock.
        MyUtils.playSound(Assets.sound_btnDown);
        Rectangle rec = new Rectangle(cell.getBound());
        rec.setY(rec.getY() + MarioUtil.TILE);
        doTrigger(cell.col, cell.row);
        // Normal bricks: a random brick always spawns a random prop; otherwise a prop id on the
        // props layer at the same cell is spawned; only when that layer has no tile there does a
        // prop brick spawn a random prop. A non-prop tile on the props layer spawns nothing.
        if (MarioUtil.isNormalBrickTile(cell.getId()))
        {
            // 查询道具层有没有道具，有则按道具层来，没有则按砖块类型随机生成
            TiledMapTileLayer.Cell mp = mTiledMapActor.propsLayer.getCell(cell.col, cell.row);

            PropActor item = null;
            if (cell.getId() == MarioUtil.RANDOM_BRICK)
            {
                item = new PropActor(mTiledMapActor, PropActor.getRandomProp(), cell.col, cell.row);
            } else if (mp != null && mp.getTile() != null)
            {
                if (PropActor.isProp(mp.getTile().getId()))
                {
                    item = new PropActor(mTiledMapActor, mp.getTile().getId(), cell.col, cell.row);
                }
            } else //道具层未指定时，随机道具砖块生成随机道具
            {
                if (cell.getId() == MarioUtil.PROP_BRICK)
                {
                    item = new PropActor(mTiledMapActor, PropActor.getRandomProp(), cell.col, cell.row);
                }
            }
            if (item != null)
            {
                // Added both to the group and to mProps so dealPropCollision() can collect it.
                getParent().addActor(item);
                mProps.add(item);
            }
        } else if (MarioUtil.isSwitchTile(cell.getId()))
        {
            cell.setTile(mTiledMapActor.getTile(MarioUtil.USED_SWITCH));
        }
        cell.smash(getParent(), hitType);

        // 碰怪物
        MoveActor mMonster;
        // Monsters overlapping the space above the block whose top reaches above that space get
        // hitFromBottom(); detached monsters are pruned as in dealMonsterCollision().
        for (int i = mMonsters.size() - 1; i >= 0; i--)
        {
            mMonster = mMonsters.get(i);
            if (mMonster.getParent() == null)
            {
                mMonsters.remove(i);
                continue;
            }
            if (!mMonster.isDead && mMonster.isInScreen)
            {
                if (rec.overlaps(mMonster.collision_bound))
                {
                    if (mMonster.collision_bound.y + mMonster.collision_bound.getHeight() > rec.y + rec.height)// 底部相碰
                    {
                        mMonster.hitFromBottom();
                    }
                }
            }
        }
    }

    public void flipAnim()//反转动画
    {
        flip_count++;
    }

    /**
     * Running and idle states loop their animation on stateTime; the others are single frames.
     * act() calls this after update(); death and revive call it themselves because act() returns
     * early while dead.
     */
    public void aniCheck()// 动画状态处理
    {
        switch (state)
        {
            case DEAD_LEFT:
                currentFrame = leoDeadLeft;
                break;
            case DEAD_RIGHT:
                currentFrame = leoDeadRight;
                break;
            case RUN_LEFT:
                currentFrame = aniLeft.getKeyFrame(stateTime, true);
                break;
            case RUN_RIGHT:
                currentFrame = aniRight.getKeyFrame(stateTime, true);
                break;
            case IDLE_LEFT:
                currentFrame = aniIdleLeft.getKeyFrame(stateTime, true);
                break;
            case IDLE_RIGHT:
                currentFrame = aniIdleRight.getKeyFrame(stateTime, true);
                break;
            case JUMP_LEFT:
                currentFrame = leoJumpLeft;
                break;
            case JUMP_RIGHT:
                currentFrame = leoJumpRight;
                break;
            case FLY_LEFT:
                currentFrame = leoFlyLeft;
                break;
            case FLY_RIGHT:
                currentFrame = leoFlyRight;
                break;

        }
    }

    /**
     * Camera edges come from the map actor's position: 640 px either side horizontally and, in the
     * methods below, 360 px vertically.
     */
    public float getCameraLX()
    {
        return mTiledMapActor.getX() - 640f;
    }

    public float getCameraRX()
    {
        return mTiledMapActor.getX() + 640f;
    }

    public float getCameraBY()
    {
        return mTiledMapActor.getY() - 360f;
    }

    public float getCameraTY()
    {
        return mTiledMapActor.getY() + 360f;
    }


    /**
     * While dead or finished only super.act() runs; movement and frame selection stop.
     */
    @Override
    public void act(float dt)
    {
        super.act(dt);
        if (isDead) return;
        if (mGameScreen.mGameData.isFinish) return;
        update(dt);

        aniCheck();

        if (mFocusActor != null)
        {
            mFocusActor.setPosition(getCenterX(), getCenterY());
        }

    }

    /**
     * Keeps both collision boxes in step with the new position, so the next moveBy() starts there
     * and dealSinglePlatformCollision() compares against it.
     */
    @Override
    public void setPosition(float x, float y)
    {
        super.setPosition(x, y);
        collision_bound.setPosition(x, y);
        collision_bound_temp.setPosition(x, y);

        if (mFocusActor != null)
        {
            mFocusActor.setPosition(getCenterX(), getCenterY());
        }


    }


    /**
     * Afterimages draw before the hero so they sit behind it, during speed-up, or during high jump
     * only while rising. The hero frame uses the actor color times parentAlpha, so the alpha
     * actions of protectTemp() and setStopAndDismiss() show on it.
     */
    @Override
    public void draw(Batch batch, float parentAlpha)
    {

        super.draw(batch, parentAlpha);
        if (!isDead && (isSpeedUp || (isJumpHigh && speedY > 0)))
        {
            for (int i = 0; i < shadows.length; i++)
            {
                shadows[i].draw(batch, .5f);
            }
        }

        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        batch.draw(currentFrame, posx - internal_bound.x, posy - internal_bound.y);

        // Effect images are repositioned on every draw so they follow the hero.
        if (isMagnetic)
        {
            effect_mag.setPosition(posx - internal_bound.x - 50, posy - internal_bound.y - 16);
        }

        if (isShield)
        {
            effect_shield.setPosition(posx - internal_bound.x - 60, posy - internal_bound.y - 40);
        }
    }
}
