// Stand-in for the phone (a device) with a GPU stand-in. Under Robolectric it starts the app as
// Android does (the manifest's Application, the launcher activity, then each activity that one
// starts; finish() ends it), gives a libGDX activity a 1280x720 surface and its frames, 1/60 s of
// game time each, and reads commands, one a line, from the file the system property "commands"
// names: wait SECONDS, tap X Y, down X Y, up X Y (screen pixels; each down is a finger of its
// own, the held ones staying, up lifts the held one nearest), key NAME (KEYCODE_NAME),
// click TEXT (a button of the dialog in front). After each command it prints what changed: the
// activity in front, the dialog in front and its texts, toasts, log lines and the game's Screen.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneHost {
    static final long FRAME_NANOS = 1_000_000_000L / 60;
    /** The GPU: shaders compile and link, ids are handed out, everything else answers 0. */
    public static final GL20 GL = gl();
    static final GL10 GL10 = (GL10) GL;
    static final Field LAST_FRAME_TIME = field("lastFrameTime"), PAUSE = field("pause"), DESTROY = field("destroy");
    public PrintStream out = System.out;
    public boolean ended;
    final LinkedList<Entry> stack = new LinkedList<>();
    String lastFront = "", lastDialog = "none", lastScreen = "";
    int logIndex, toastCount;
    long downTime, frames;
    /** The fingers held down, in pointer-id order, and where each is. */
    final List<MotionEvent.PointerProperties> fingers = new ArrayList<>();
    final List<MotionEvent.PointerCoords> coords = new ArrayList<>();

    static class Entry {
        ActivityController<? extends Activity> controller;
        Entry caller;
        int requestCode;
        boolean surface, resumed = true;

        Activity activity() {
            return controller.get();
        }
    }

    @Test
    public void run() throws Exception {
        start();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")))) {
            if (ended) break;
            if (line.isBlank() || line.startsWith("#")) continue;
            out.println("> " + line);
            command(line);
        }
    }

    public void start() {
        // The phone plays any audio file: each lasts a second and is ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
        settle();
        report();
    }

    public void command(String line) {
        String[] words = line.trim().split("\\s+", 2);
        switch (words[0]) {
            case "wait":
                for (int i = Math.round(Float.parseFloat(words[1]) * 60); i > 0 && !ended; i--) frame();
                break;
            case "tap":
                lift(put(words[1]));
                break;
            case "down":
                put(words[1]);
                break;
            case "up":
                lift(nearest(words[1]));
                break;
            case "key":
                key(words[1]);
                break;
            case "click":
                click(words[1]);
                break;
            default:
                out.println("unknown command: " + line);
        }
        report();
    }

    /** One frame of the game in front, then the main looper's messages that fall due in it. */
    public void frame() {
        Entry game = game();
        if (game != null && game == stack.peek() && game.resumed) {
            AndroidGraphics graphics = graphics(game);
            try {
                // On a device libGDX's delta is the real time since the last frame; moving
                // lastFrameTime 1/60 s back makes each frame here count as close to 1/60 s,
                // however long it really took.
                LAST_FRAME_TIME.setLong(graphics, System.nanoTime() - FRAME_NANOS);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            graphics.onDrawFrame(GL10);
            background();
        }
        frames++;
        // Unlike a device, the main looper's clock moves only with frames: frame n adds n*1000/60
        // − (n−1)*1000/60 ms in integer division, so 16, 17, 17 and so on, and 60 frames add
        // exactly 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frames * 1000 / 60 - (frames - 1) * 1000 / 60));
        settle();
    }

    /**
     * A frame's time is enough for the app's own background threads (the asset loader, say):
     * waits, at most 10 s, until none of them has run for about a millisecond.
     */
    void background() {
        ClassLoader app = Thread.currentThread().getContextClassLoader();
        long end = System.currentTimeMillis() + 10000;
        Thread[] threads = new Thread[Thread.activeCount() + 10];
        for (int idle = 0; idle < 3 && System.currentTimeMillis() < end; ) {
            idle++;
            for (int i = Thread.enumerate(threads) - 1; i >= 0; i--) {
                Thread t = threads[i];
                if (t != Thread.currentThread() && t.getContextClassLoader() == app && t.getState() == Thread.State.RUNNABLE) idle = 0;
            }
            try {
                Thread.sleep(0, 300000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A new finger down, the held ones staying: its index among the fingers. */
    int put(String args) {
        MotionEvent.PointerProperties finger = new MotionEvent.PointerProperties();
        finger.id = 0;
        while (finger.id < fingers.size() && fingers.get(finger.id).id == finger.id) finger.id++;
        fingers.add(finger.id, finger);
        coords.add(finger.id, point(args));
        if (fingers.size() == 1) downTime = SystemClock.uptimeMillis();
        touch(fingers.size() == 1 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN, finger.id);
        return finger.id;
    }

    /** The held finger nearest X Y, or -1 when none is held. */
    int nearest(String args) {
        MotionEvent.PointerCoords to = point(args);
        int best = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < coords.size(); i++) {
            double distance = Math.hypot(coords.get(i).x - to.x, coords.get(i).y - to.y);
            if (distance < bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        return best;
    }

    /** A finger's touch at "X Y". */
    static MotionEvent.PointerCoords point(String args) {
        String[] xy = args.trim().split("\\s+");
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        at.x = Float.parseFloat(xy[0]);
        at.y = Float.parseFloat(xy[1]);
        at.pressure = at.size = 1;
        return at;
    }

    void lift(int index) {
        if (index < 0) {
            out.println("no finger down");
            return;
        }
        touch(fingers.size() == 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP, index);
        fingers.remove(index);
        coords.remove(index);
    }

    /** Every held finger in one event, the one at index going down or up. */
    void touch(int action, int index) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                fingers.size(), fingers.toArray(new MotionEvent.PointerProperties[0]), coords.toArray(new MotionEvent.PointerCoords[0]), 0, 0, 1, 1, 0, 0, 0, 0);
        Dialog dialog = dialogInFront();
        if (dialog != null) dialog.getWindow().getDecorView().dispatchTouchEvent(event);
        else if (!stack.isEmpty()) stack.peek().activity().getWindow().getDecorView().dispatchTouchEvent(event);
        frame();
    }

    void key(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, code);
            Dialog dialog = dialogInFront();
            if (dialog != null) dialog.dispatchKeyEvent(event);
            else if (!stack.isEmpty()) stack.peek().activity().dispatchKeyEvent(event);
        }
        frame();
    }

    void click(String text) {
        Dialog dialog = dialogInFront();
        View button = dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
        if (button == null) out.println("no button: " + text);
        else button.performClick();
        frame();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    public Dialog dialogInFront() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.peek().activity();
    }

    /** The newest activity that runs a libGDX game, once it has its surface. */
    Entry game() {
        for (Entry e : stack) {
            if (e.surface) return e;
        }
        return null;
    }

    public ApplicationListener listener() {
        Entry game = game();
        return game == null ? null : ((AndroidApplication) game.activity()).getApplicationListener();
    }

    void settle() {
        boolean changed = true;
        while (changed && !ended) {
            changed = false;
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowProcess.wasKilled(Process.myPid()) || stack.isEmpty()) {
                ended = true;
                out.println("process ended");
                return;
            }
            Entry top = stack.peek();
            ShadowActivity.IntentForResult started = shadowOf(top.activity()).getNextStartedActivityForResult();
            if (started != null) {
                launch(started.intent, top, started.requestCode);
                changed = true;
                continue;
            }
            for (Entry e : new ArrayList<>(stack)) {
                if (e.activity().isFinishing()) {
                    finish(e);
                    changed = true;
                }
            }
        }
    }

    void launch(Intent intent, Entry caller, int requestCode) {
        Entry below = stack.peek();
        if (below != null) pause(below);
        Entry e = new Entry();
        try {
            e.controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
        e.caller = caller;
        e.requestCode = requestCode;
        stack.push(e);
        e.controller.setup().windowFocusChanged(true);
        if (e.activity() instanceof AndroidApplication) {
            AndroidGraphics graphics = graphics(e);
            graphics.setGL20(GL);
            Gdx.gl = Gdx.gl20 = GL;
            graphics.onSurfaceChanged(GL10, 1280, 720);
            e.surface = true;
        }
        if (below != null && !below.activity().isFinishing()) below.controller.stop();
    }

    void finish(Entry e) {
        boolean top = e == stack.peek();
        pause(e);
        stack.remove(e);
        if (e.caller != null && e.requestCode >= 0 && stack.contains(e.caller)) {
            ShadowActivity result = shadowOf(e.activity());
            shadowOf(e.caller.activity()).callOnActivityResult(e.requestCode, result.getResultCode(), result.getResultIntent());
        }
        Entry next = stack.peek();
        if (top && next != null && !next.resumed) {
            next.controller.restart().resume();
            next.resumed = true;
        }
        gl(e, () -> e.controller.stop().destroy());
    }

    void pause(Entry e) {
        if (!e.resumed) return;
        e.resumed = false;
        gl(e, () -> e.controller.pause());
    }

    /** Runs a lifecycle step while the GL thread answers libGDX's pause and destroy requests. */
    void gl(Entry e, Runnable step) {
        if (!e.surface) {
            step.run();
            return;
        }
        AndroidGraphics graphics = graphics(e);
        AtomicBoolean done = new AtomicBoolean();
        // libGDX's pause and destroy wait for its render thread to draw a frame and clear the
        // flag; a device's render thread draws all the time, but here frames otherwise come only
        // from frame(), so without this loop the step would block.
        Thread thread = new Thread(() -> {
            while (!done.get()) {
                if (flag(graphics, PAUSE) || flag(graphics, DESTROY)) graphics.onDrawFrame(GL10);
                else Thread.onSpinWait();
            }
        });
        thread.start();
        try {
            step.run();
        } finally {
            done.set(true);
            try {
                thread.join();
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** AndroidGraphics's own field, which libGDX keeps to itself. */
    static Field field(String name) {
        try {
            Field field = AndroidGraphics.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException ex) {
            throw new IllegalStateException(ex);
        }
    }

    static boolean flag(AndroidGraphics graphics, Field field) {
        try {
            return field.getBoolean(graphics);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    static AndroidGraphics graphics(Entry e) {
        return (AndroidGraphics) ((AndroidApplication) e.activity()).getGraphics();
    }

    public void report() {
        String front = stack.isEmpty() ? "none" : front().getClass().getSimpleName();
        if (!front.equals(lastFront)) out.println("activity: " + (lastFront = front));
        Dialog dialog = dialogInFront();
        List<String> texts = new ArrayList<>();
        if (dialog != null) texts(dialog.getWindow().getDecorView(), texts);
        String shown = dialog == null ? "none" : String.join(" | ", texts);
        if (!shown.equals(lastDialog)) out.println("dialog: " + (lastDialog = shown));
        if (ShadowToast.shownToastCount() > toastCount) {
            toastCount = ShadowToast.shownToastCount();
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logIndex < logs.size(); logIndex++) {
            ShadowLog.LogItem log = logs.get(logIndex);
            if (!log.tag.equals("LifecycleMonitor")) out.println("log " + log.tag + ": " + log.msg);
        }
        ApplicationListener listener = listener();
        if (listener instanceof Game) {
            Object screen = ((Game) listener).getScreen();
            String name = screen == null ? "none" : screen.getClass().getSimpleName();
            if (!name.equals(lastScreen)) out.println("screen: " + (lastScreen = name));
        }
    }

    static GL20 gl() {
        AtomicInteger ids = new AtomicInteger();
        return (GL20) Proxy.newProxyInstance(PhoneHost.class.getClassLoader(),
                new Class<?>[] {GL20.class, GL10.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        int pname = (Integer) args[1];
                        ((IntBuffer) args[2]).put(0, pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS ? 0 : 1);
                        return null;
                    }
                    if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                        if (method.getReturnType() == int.class) return ids.incrementAndGet();
                        IntBuffer buffer = (IntBuffer) args[args.length - 1];
                        for (int i = buffer.position(); i < buffer.limit(); i++) buffer.put(i, ids.incrementAndGet());
                        return null;
                    }
                    Class<?> type = method.getReturnType();
                    // Every other int-returning call answers 0, which for glGetError means no
                    // error.
                    if (type == int.class) return 0;
                    if (type == boolean.class) return false;
                    if (type == float.class) return 0f;
                    if (type == String.class) return "";
                    return null;
                });
    }
}
