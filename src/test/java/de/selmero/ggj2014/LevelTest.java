/*
 * Checks finishing levels and building levels from files against the running game, reading private
 * state such as showScores and lvlidx through the reflective field helper. Each test starts from
 * load, which puts a level file in place as if the game had moved on to it. The steps after that
 * run on the render thread through render, teleport and waitFor. The first test finishes nine
 * levels in a row, and its index check expects the count to come back to 0 after the ninth.
 */
package de.selmero.ggj2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;

import org.junit.Test;

/** Jobs 10 and 11: finishing levels, and the level files. */
public class LevelTest extends GameTest {

    private static boolean showScores() throws Exception {
        return field(game, "showScores");
    }

    /**
     * Zero-based: after finishing level n, the test expects n % 9 here.
     */
    private static int levelIndex() throws Exception {
        return field(game, "lvlidx");
    }

    @Test
    public void touchingDShowsTheScoresAndAKeyAfterOneSecondLoadsTheNextLevelUntilNineLeadsToOne()
            throws Exception {
        // The index checks below expect load to leave lvlidx at 0, so that finishing level n makes
        // it n % 9.
        load("lvl/01.lvl");
        // Read once, because the same ScoreScreen object is expected to show every level's result.
        ScoreScreen scores = field(game, "scoreScreen");
        for (int n = 1; n <= 9; n++) {
            // Taken before the death in level 2, so the clock bound below also covers the respawn
            // wait.
            long started = System.nanoTime();
            // Dying once here is what makes the deaths text read 1 for level 2 and 0 for every
            // other level.
            if (n == 2) {
                // the spike of level 2 stands on its floor, four tiles right of P
                teleport(6, 2);
                waitFor(() -> player().isDead(), 2);
                // Waits for the respawn so that the finish below is made by the new living player.
                waitFor(() -> !player().isDead(), 2);
            }
            Level before = game.getLevel();
            Destination d = all(Destination.class).get(0);
            // The first Destination found is the goal; teleport only moves the body, and the
            // contact comes on later world steps, hence the wait.
            teleport(d.getX(), d.getY());
            waitFor(LevelTest::showScores, 2);
            float seconds = (System.nanoTime() - started) / 1e9f;

            assertEquals("Finished Level " + n, scores.title.getText());
            assertEquals(n == 2 ? "1" : "0", scores.deathsText.getText());
            // The clock text's first word is the seconds, possibly with a decimal comma; for
            // example, 3,4 becomes 3.4.
            float clock = Float.parseFloat(scores.clockText.getText().split(" ")[0].replace(',', '.'));
            // The game's clock must be positive and at most the wall time plus one second of
            // slack.
            assertTrue(clock + " s in a level played for " + seconds + " s", clock > 0 && clock < seconds + 1);

            // A key held half a second into the score screen must not advance it; it is released
            // before the one-second mark, so the ENTER below is the only key seen after it.
            held.add(Input.Keys.ENTER);
            sleep(0.5f);
            assertTrue("a key within the first second does nothing", showScores());
            held.clear();
            sleep(0.6f);
            // 0.5 s plus 0.6 s puts this press past the one-second lock.
            press(Input.Keys.ENTER);
            assertFalse(showScores());
            assertEquals(n % 9, levelIndex());
            assertNotSame(before, game.getLevel());
            // Waits for the new level's player before the next round teleports it.
            spawned();
        }
        // back at the P of level 1
        assertEquals(1f, player().getX(), 0.05f);
        assertEquals(2f, player().getY(), 0.05f);
    }

    @Test
    public void aLevelLoadedAgainLoadsNoTextureAgain() throws Exception {
        load("lvl/01.lvl");
        // A second build of the same file must leave the number of managed textures unchanged.
        int textures = render(Texture::getNumManagedTextures);
        load("lvl/01.lvl");
        assertEquals(textures, (int) render(Texture::getNumManagedTextures));
    }

    @Test
    public void aLevelWithoutOrWithASecondStartIsRefused() throws Exception {
        // Each case pairs a file with the exact message buildFromFile must throw; render rethrows
        // the task's cause, so e is the level's own exception.
        String[][] cases = {{"lvl/noStart.lvl", "No start position defined!!!"},
                {"lvl/twoStarts.lvl", "Only one start position P allowed per level!"}};
        for (String[] c : cases) {
            try {
                render(() -> Level.buildFromFile(c[0]));
                // fail throws an AssertionError, which is an Error and not an Exception, so it
                // passes this catch and fails the test.
                fail(c[0] + " was built");
            } catch (Exception e) {
                assertEquals(c[1], e.getMessage());
            }
        }
        // the game prints the refusal and goes on
        load("lvl/twoStarts.lvl");
        // Through load, the refused build leaves the level as it was, and load waits frames
        // instead of a spawn.
        frames(5);
        // A valid level afterwards shows that the game still plays and lands at index 0.
        load("lvl/01.lvl");
        assertEquals(0, levelIndex());
    }

    @Test
    public void hazardsFaceTheFirstWallBelowAboveRightOrLeftAndNoneWithoutOne() throws Exception {
        // at rounds each hazard's position to a tile; the hazard at (9, 4) has no wall on any of
        // the four sides, so its alignment is null.
        load("lvl/alignment.lvl");
        assertEquals(Hazard.Alignment.NORTH, at(Hazard.class, 0, 4).getAlignment());
        assertEquals(Hazard.Alignment.EAST, at(Hazard.class, 4, 4).getAlignment());
        assertNull(at(Hazard.class, 9, 4).getAlignment());
        assertEquals(Hazard.Alignment.WEST, at(Hazard.class, 4, 3).getAlignment());
        assertEquals(Hazard.Alignment.SOUTH, at(Hazard.class, 6, 2).getAlignment());
    }
}
