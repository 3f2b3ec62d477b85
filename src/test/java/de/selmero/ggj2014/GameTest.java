package de.selmero.ggj2014;

import static org.junit.Assert.fail;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import org.junit.After;
import org.junit.BeforeClass;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Starts the real game once per test JVM, with Gdx.input and Gdx.app swapped
 * for mocks, and runs test code on the game's render thread.
 */
public abstract class GameTest {
    static GGJ2014Game game;
    static Application app;
    /** The keys that the mocked input reports as held. */
    static final Set<Integer> held = ConcurrentHashMap.newKeySet();
    /** How often the game asked the application to exit. */
    static final AtomicInteger exits = new AtomicInteger();

    @BeforeClass
    public static void startGame() throws Exception {
        if (game != null) return;
        LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
        // fullscreen, as Main opens it: a window of its own has no focus under a bare X server,
        // and the backend pauses a game whose window has none
        Graphics.DisplayMode dm = LwjglApplicationConfiguration.getDesktopDisplayMode();
        cfg.width = dm.width;
        cfg.height = dm.height;
        cfg.fullscreen = true;
        cfg.forceExit = false;
        game = new GGJ2014Game();
        app = new LwjglApplication(game, cfg);
        Gdx.input = mock(Input.class, Gdx.input, "isKeyPressed", a ->
                held.contains(a[0]) || (int) a[0] == Input.Keys.ANY_KEY && !held.isEmpty());
        Gdx.app = mock(Application.class, app, "exit", a -> exits.incrementAndGet());
        frames(2);
    }

    @After
    public void releaseKeys() {
        held.clear();
    }

    /** A proxy of type that answers the methods called name through answer and the rest from real. */
    @SuppressWarnings("unchecked")
    static <T> T mock(Class<T> type, T real, String name, Function<Object[], Object> answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, m, args) -> m.getName().equals(name) ? answer.apply(args) : m.invoke(real, args));
    }

    /** Counts the plays of the SoundManager's sound of that name from now on. */
    static AtomicInteger plays(String sound) throws Exception {
        AtomicInteger count = new AtomicInteger();
        Field f = SoundManager.class.getField(sound);
        f.set(game.soundManager, mock(Sound.class, (Sound) f.get(game.soundManager), "play", a -> {
            count.incrementAndGet();
            return 0L;
        }));
        return count;
    }

    /** Runs code on the render thread between two frames and returns its result. */
    static <T> T render(Callable<T> code) throws Exception {
        FutureTask<T> task = new FutureTask<>(code);
        app.postRunnable(task);
        try {
            return task.get(20, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw (Exception) e.getCause();
        }
    }

    static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) render(() -> null);
    }

    /** Waits, frame by frame, until condition holds; fails after the given seconds. */
    static void waitFor(Callable<Boolean> condition, float seconds) throws Exception {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!render(condition)) {
            if (System.nanoTime() > end) fail("still not so after " + seconds + " s");
        }
    }

    static void sleep(float seconds) throws InterruptedException {
        Thread.sleep((long) (seconds * 1000));
    }

    /** Holds the key for a few frames, then lets it go. */
    static void press(int key) throws Exception {
        held.add(key);
        frames(3);
        held.remove(key);
    }

    /** Reads a field of owner, or a static one when owner is a class, whatever its access. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    static Player player() throws Exception {
        return field(game, "player");
    }

    /** The game's drawn entities of that type. */
    static <T> List<T> all(Class<T> type) throws Exception {
        return render(() -> {
            List<T> found = new ArrayList<>();
            for (Drawable d : GameTest.<List<Drawable>>field(game, "drawables")) {
                if (type.isInstance(d)) found.add(type.cast(d));
            }
            return found;
        });
    }

    /** The drawn entity of that type on tile (x, y). */
    static <T extends Entity> T at(Class<T> type, int x, int y) throws Exception {
        for (T e : all(type)) {
            if (Math.round(e.getX()) == x && Math.round(e.getY()) == y) return e;
        }
        throw new AssertionError("no " + type.getSimpleName() + " at " + x + ", " + y);
    }

    /** Moves the player's body onto (x, y); the world reports the contacts on its next steps. */
    static void teleport(float x, float y) throws Exception {
        render(() -> {
            player().getBody().setTransform(x, y, 0);
            return null;
        });
    }

    /**
     * Loads file the way the game goes on to its next level, as the first of its list; the list
     * itself stays as it was. A refused file leaves the game as it was.
     */
    static void load(String file) throws Exception {
        boolean built = render(() -> {
            if (!game.gameStarted) game.startGame();
            Level current = game.getLevel();
            String[] list = field(game, "levelList");
            String first = list[0];
            list[0] = file;
            Field index = GGJ2014Game.class.getDeclaredField("lvlidx");
            index.setAccessible(true);
            index.setInt(game, list.length - 1);
            for (String step : new String[] {"finishLevel", "nextLevel"}) {
                Method m = GGJ2014Game.class.getDeclaredMethod(step);
                m.setAccessible(true);
                m.invoke(game);
            }
            list[0] = first;
            return game.getLevel() != current;
        });
        if (built) spawned();
        else frames(5);
    }

    /** Waits until the new player has its body and has settled for a few frames. */
    static void spawned() throws Exception {
        waitFor(() -> player().getBody() != null, 5);
        frames(5);
    }
}
