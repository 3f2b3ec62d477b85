package de.selmero.ggj2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Jobs 1, 2 and 12, in the order a player meets them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends GameTest {

    @Test
    public void aClickOnTheTitleRunsItsCallbackWhichMayShowAnotherElement() throws Exception {
        AtomicInteger clicks = new AtomicInteger();
        // The callback counts clicks and enables the any-key prompt, so the click's effect can be
        // seen in the shown items.
        game.title.setCallback(() -> {
            clicks.incrementAndGet();
            game.anyKey.enable();
        });
        Input input = Gdx.input;
        // Three nested proxies over the real input: button 0 held and the pointer ten pixels
        // inside the title's corner. y is flipped because input y runs down from the top, while
        // the element's y is measured from the bottom.
        Gdx.input = mock(Input.class, mock(Input.class, mock(Input.class, input,
                "isButtonPressed", a -> (int) a[0] == 0),
                "getX", a -> game.title.getX() + 10),
                "getY", a -> Gdx.graphics.getHeight() - game.title.getY() - 10);
        try {
            frames(3);
        } finally {
            // Restored in finally, so a failing frame cannot leave the fake click in place for
            // later tests.
            Gdx.input = input;
            game.title.setCallback(null);
        }
        assertTrue(clicks.get() > 0);
        // UIElement keeps the shown elements in a static list.
        List<UIElement> shown = field(UIElement.class, "items");
        assertTrue(render(() -> shown.contains(game.anyKey)));
    }

    @Test
    public void beforeAnyKeyTheTitleRisesThePromptShowsAndTheMusicPlays() throws Exception {
        List<UIElement> shown = field(UIElement.class, "items");
        // The title must rise over the next five frames.
        int y = render(() -> game.title.getY());
        frames(5);
        assertTrue(render(() -> game.title.getY()) > y);
        assertTrue(render(() -> shown.contains(game.title) && shown.contains(game.anyKey)));
        assertEquals("Press any key to start...", game.anyKey.getText());
        assertFalse(game.gameStarted);
        assertTrue(render(() -> GameTest.<Music>field(game, "music").isPlaying()));
    }

    @Test
    public void keyStartsLevelOneWithThePlayerAtP() throws Exception {
        // ENTER serves as the any key.
        press(Input.Keys.ENTER);
        assertTrue(game.gameStarted);
        List<UIElement> shown = field(UIElement.class, "items");
        assertFalse(render(() -> shown.contains(game.anyKey)));
        // Waits for the player's body before reading its position.
        spawned();
        // P of lvl/01.lvl is the third line of four, second column
        assertEquals(1f, player().getX(), 0.05f);
        assertEquals(2f, player().getY(), 0.05f);
        assertSame(player(), game.cameraCenter);
    }

    @Test
    public void quitsOnEscape() throws Exception {
        // exits counts the mocked Application.exit calls, which never reach the real application,
        // so the test JVM keeps running.
        int before = exits.get();
        press(Input.Keys.ESCAPE);
        assertTrue(exits.get() > before);
    }
}
