package com.welladex.myworld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.PhoneHost;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    void p(GameScreen g, String what) {
        Hero h = g.mHero;
        System.out.println(what + ": pos " + h.posx + "," + h.posy + " speed " + h.speedX + "," + h.speedY + " state " + h.state + " hp " + h.currentHp + " cam " + g.tiledMapActor.getX() + "," + g.tiledMapActor.getY() + " star " + g.mGameData.star + " coin " + g.mGameData.coin + " finish " + g.mGameData.isFinish + " dead " + h.isDead);
    }
    @Test
    public void run() {
        PhoneHost phone = new PhoneHost();
        phone.out = new java.io.PrintStream(new java.io.ByteArrayOutputStream());
        phone.start();
        phone.command("click 同意");
        phone.command("wait 10");
        phone.out = System.out;
        GameScreen g = new GameScreen(0);
        MyGame.mGame.setScreen(g);
        phone.command("wait 0.2");
        phone.command("tap 740 465");
        phone.command("wait 0.5");
        p(g, "start");
        phone.command("down 250 630");
        for (int i = 0; i < 12; i++) { phone.command("wait 0.5"); p(g, "run " + i); }
        phone.command("up 250 630");
    }
}
