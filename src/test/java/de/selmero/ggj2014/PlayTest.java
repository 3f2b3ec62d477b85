/*
 * Plays levels through the mocked keyboard and reflection: keys go into held for the input proxy,
 * hazards are reached by teleport, and sounds are counted by replacing SoundManager fields with
 * counting proxies. The replaced sound fields stay replaced after a test, and a later plays wraps
 * the earlier proxy. Timed checks use wall-clock sleeps and nanoTime, so their bounds leave slack
 * for frame timing. Each test begins with load, so it starts on a freshly loaded level.
 */
package de.selmero.ggj2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

/** Jobs 3 to 9 and 13 on a running level. */
public class PlayTest extends GameTest {

    /**
     * Kills through die(null) on the render thread, then waits up to a second for isDead to report
     * it.
     */
    private static void kill() throws Exception {
        render(() -> {
            player().die(null);
            return null;
        });
        waitFor(() -> player().isDead(), 1);
    }

    @Test
    public void arrowsMoveTheJumpKeyJumpsFromTheGroundOnlyAndAWallBlocks() throws Exception {
        // The spawn checks in this class expect room.lvl's P at (1, 2).
        load("lvl/room.lvl");
        // The jump sound's plays are taken as the count of jumps.
        AtomicInteger jumps = plays("jump");
        held.add(Keys.RIGHT);
        sleep(0.4f);
        held.clear();
        float x = player().getX();
        // 0.4 s of RIGHT must carry the player more than half a tile from x = 1.
        assertTrue(x > 1.5f);
        held.add(Keys.LEFT);
        sleep(0.2f);
        held.clear();
        assertTrue(player().getX() < x);

        // Waits until the player stands still, so the jump starts from the ground and y is a
        // resting height.
        waitFor(() -> player().getBody().getLinearVelocity().isZero(0.1f), 2);
        float y = player().getY();
        press(Keys.UP);
        // A jump must lift the player more than 1.5 tiles within a second.
        waitFor(() -> player().getY() > y + 1.5f, 1);
        assertEquals(1, jumps.get());
        // W is a second jump key; pressed while the player is still rising, it must not jump.
        press(Keys.W);
        assertEquals("no jump in the air", 1, jumps.get());
        waitFor(() -> player().isTouchingGround(), 2);

        // the right wall of the room stands at x = 7
        held.add(Keys.D);
        // Holding D walks into the wall until rightBlocked reports it; the player's centre then
        // rests one tile short of the wall, at 6.
        waitFor(() -> player().rightBlocked(), 3);
        sleep(0.3f);
        assertEquals(6f, player().getX(), 0.1f);
        held.clear();
        // Moving away with A must clear the block.
        press(Keys.A);
        assertFalse(player().rightBlocked());
    }

    @Test
    public void checkDirectionNamesTheSideByTheAngleFromTheFirstEntityToTheSecond() throws Exception {
        load("lvl/room.lvl");
        // A fresh listener is enough, since only the two walls are passed in. The result is the
        // side of the second wall that faces the first: a wall directly above gives SOUTH, and one
        // to the right gives WEST.
        CollideListener l = new CollideListener();
        assertEquals(CollideListener.CollisionSurface.SOUTH, l.checkDirection(at(Wall.class, 0, 1), at(Wall.class, 0, 2)));
        assertEquals(CollideListener.CollisionSurface.WEST, l.checkDirection(at(Wall.class, 3, 1), at(Wall.class, 4, 1)));
        assertEquals(CollideListener.CollisionSurface.NORTH, l.checkDirection(at(Wall.class, 0, 2), at(Wall.class, 0, 1)));
        assertEquals(CollideListener.CollisionSurface.EAST, l.checkDirection(at(Wall.class, 4, 1), at(Wall.class, 3, 1)));
        // 135 degrees falls into the next sector, and 315 and up wrap round to SOUTH
        assertEquals(CollideListener.CollisionSurface.NORTH, l.checkDirection(at(Wall.class, 0, 2), at(Wall.class, 1, 1)));
        assertEquals(CollideListener.CollisionSurface.SOUTH, l.checkDirection(at(Wall.class, 1, 1), at(Wall.class, 0, 2)));
    }

    @Test
    public void landingFromTheAirWaitsAFrameButAGroundedPlayerStaysGrounded() throws Exception {
        load("lvl/room.lvl");
        // All four calls run in one render call, so no frame passes between them. Setting true on
        // a grounded player keeps it grounded, while false then true leaves it ungrounded until a
        // later frame.
        assertTrue(render(() -> {
            Player p = player();
            p.setTouchingGround(true);
            boolean grounded = p.isTouchingGround();
            p.setTouchingGround(false);
            p.setTouchingGround(true);
            return grounded && !p.isTouchingGround();
        }));
        // The delayed landing must then take effect within a second.
        waitFor(() -> player().isTouchingGround(), 1);
    }

    @Test
    public void afterEightSecondsAliveThePlayerDiesInGoreAndBlood() throws Exception {
        // The player is left alone in the room, so the death comes from its countdown.
        load("lvl/room.lvl");
        AtomicInteger dies = plays("die");
        Player p = player();
        int inLevel = p.getLifesInLevel();
        int inGame = p.getLifesInGame();
        long start = System.nanoTime();
        waitFor(p::isDead, 10);
        float alive = (System.nanoTime() - start) / 1e9f;
        // Eight seconds, with half a second either way for frame timing.
        assertTrue(alive + " s", alive > 7.5f && alive < 8.5f);
        assertEquals(inLevel + 1, p.getLifesInLevel());
        assertEquals(inGame + 1, p.getLifesInGame());
        assertEquals(1, dies.get());
        // The test expects exactly the first Player.NUM_PARTICLES slots to be filled and the rest
        // still null.
        Particle[] gore = field(game.particles, "particles");
        for (int i = 0; i < ParticlePool.MAX_PARTICLES; i++) {
            assertEquals(i < Player.NUM_PARTICLES, gore[i] != null);
        }
        // bsLeft and bsRight must be set as well.
        assertNotNull(field(game.particles, "bsLeft"));
        assertNotNull(field(game.particles, "bsRight"));
    }

    @Test
    public void touchingASawKillsShowsItBloodiedAndTurnsTheCameraToIt() throws Exception {
        load("lvl/03.lvl");
        // Holding RIGHT from P walks into this saw.
        Saw saw = at(Saw.class, 6, 2);
        // The unhit saw has no animation, and the kill must add exactly one.
        assertTrue(saw.getAnimations().isEmpty());
        held.add(Keys.RIGHT);
        waitFor(() -> player().isDead(), 3);
        held.clear();
        assertEquals(1, saw.getAnimations().size());
        // The camera is expected to turn to the killer one frame after the death.
        frames(1);
        assertSame(saw, game.cameraCenter);
    }

    @Test
    public void spikeMasherBearTrapAndGiantSawKillAndSpikesTurnToTheirWall() throws Exception {
        // Each row gives a level file, a hazard type, and the tile where the hazard is looked up
        // and reached.
        Object[][] hazards = {{"lvl/02.lvl", SingleSpike.class, 6, 2}, {"lvl/05.lvl", Masher.class, 6, 2},
                {"lvl/04.lvl", BearTrap.class, 6, 2}, {"lvl/08.lvl", GiantSaw.class, 4, 5}};
        for (Object[] h : hazards) {
            load((String) h[0]);
            @SuppressWarnings("unchecked")
            Hazard hazard = at((Class<Hazard>) h[1], (int) h[2], (int) h[3]);
            // the giant saw hangs from the ceiling with a radius of two tiles
            teleport((int) h[2], h[1] == GiantSaw.class ? 3.5f : (int) h[3]);
            waitFor(() -> player().isDead(), 2);
            frames(1);
            assertSame(h[1] + " killed", hazard, game.cameraCenter);
            // masher and bear trap stay unseen; the others show up once hit
            boolean seen = h[1] != Masher.class && h[1] != BearTrap.class;
            assertEquals(seen, !hazard.getAnimations().isEmpty());
        }
        load("lvl/alignment.lvl");
        // Each row gives a spike's tile in alignment.lvl and the rotation, in degrees, that its
        // drawn animation must take.
        int[][] spikes = {{0, 4, 180}, {4, 4, 90}, {4, 3, 270}};
        for (int[] s : spikes) {
            SingleSpike spike = at(SingleSpike.class, s[0], s[1]);
            teleport(s[0], s[1]);
            waitFor(() -> player().isDead(), 2);
            assertEquals(s[2], spike.getAnimations().iterator().next().getVisualRotation(), 0.01f);
            // R brings a living player back before the next spike.
            press(Keys.R);
            waitFor(() -> !player().isDead(), 1);
        }
    }

    @Test
    public void goreOnAWallLeavesASplatterOnTheSideItHits() throws Exception {
        load("lvl/room.lvl");
        AtomicInteger splats = plays("particle");
        // One particle falls onto the floor tile at (4, 1), and the other flies right into the
        // wall at (7, 3).
        Wall floor = at(Wall.class, 4, 1);
        Wall side = at(Wall.class, 7, 3);
        render(() -> game.particles.getParticle(4, 4, new Vector2(0, -3)));
        render(() -> game.particles.getParticle(5, 3, new Vector2(12, 0)));
        // Each wall must be bloody on the side that was hit: NORTH for the floor and WEST for the
        // side wall.
        waitFor(() -> floor.isBloody(CollideListener.CollisionSurface.NORTH)
                && side.isBloody(CollideListener.CollisionSurface.WEST), 3);
        assertEquals(2, floor.getAnimations().size());
        assertEquals(2, side.getAnimations().size());
        assertTrue(splats.get() >= 2);
    }

    @Test
    public void theParticlePoolReusesItsSlotsInARing() throws Exception {
        load("lvl/room.lvl");
        // After this first call, MAX_PARTICLES - 2 calls in the loop and one more fill the ring,
        // so last is in the final slot.
        Particle first = render(() -> game.particles.getParticle(3, 4, new Vector2()));
        Particle last = render(() -> {
            for (int i = 2; i < ParticlePool.MAX_PARTICLES; i++) game.particles.getParticle(3, 4, new Vector2());
            return game.particles.getParticle(3, 4, new Vector2());
        });
        assertNotSame(first, last);
        // The next call wraps round to the first slot and hands back the same object.
        assertSame(first, render(() -> game.particles.getParticle(3, 4, new Vector2())));
        render(() -> {
            // After clear, the next particle must be a new object rather than first.
            game.particles.clear();
            return null;
        });
        assertNotSame(first, render(() -> game.particles.getParticle(3, 4, new Vector2())));
    }

    @Test
    public void aDeadPlayerIsBackAtTheSpawnOneSecondLaterAndRBringsALivingOneBack() throws Exception {
        load("lvl/room.lvl");
        kill();
        long died = System.nanoTime();
        waitFor(() -> !player().isDead(), 2);
        // Respawn comes one second after the death, within 0.15 s.
        assertEquals(1f, (System.nanoTime() - died) / 1e9f, 0.15f);
        frames(2);
        assertEquals(1f, player().getX(), 0.05f);
        assertEquals(2f, player().getY(), 0.05f);
        // The countdown restarts on respawn: remainingSecs must be within 0.2 s of the full
        // COUNT_DOWN.
        assertTrue(GameTest.<Float>field(player(), "remainingSecs") > Player.COUNT_DOWN - 0.2f);

        held.add(Keys.RIGHT);
        sleep(0.4f);
        held.clear();
        assertTrue(player().getX() > 1.5f);
        // Stands still first, so R is tested on a resting player away from the spawn.
        waitFor(() -> player().getBody().getLinearVelocity().isZero(0.1f), 2);
        press(Keys.R);
        frames(2);
        assertEquals(1f, player().getX(), 0.05f);
    }

    @Test
    public void afterTouchingSADeathSendsThePlayerBackToIt() throws Exception {
        load("lvl/06.lvl");
        // Touching this spawn position S at (10, 2) must make it the level's current one.
        SpawnPosition s = at(SpawnPosition.class, 10, 2);
        teleport(10, 2);
        waitFor(() -> game.getLevel().getCurrentSpawnPosition() == s, 1);
        // Dying away from it, at (3, 2), must still send the player back to x = 10.
        teleport(3, 2);
        kill();
        waitFor(() -> !player().isDead(), 2);
        frames(2);
        assertEquals(10f, player().getX(), 0.05f);
    }

    @Test
    public void aCatapultThrowsThePlayerUpAndShowsItsArtOnce() throws Exception {
        load("lvl/catapult.lvl");
        AtomicInteger throwsUp = plays("catapult");
        Catapult catapult = at(Catapult.class, 4, 2);
        held.add(Keys.RIGHT);
        // An upward speed above 10 marks the throw.
        waitFor(() -> player().getBody().getLinearVelocity().y > 10, 3);
        held.clear();
        // the player falls back onto it and is thrown again
        waitFor(() -> throwsUp.get() >= 2, 5);
        // Two throws but a single animation: the art is added only once.
        assertEquals(1, catapult.getAnimations().size());
    }

    @Test
    public void whilePausedTheWorldStandsAndTheMusicWaits() throws Exception {
        load("lvl/room.lvl");
        // Read before pausing, so the same Music object is checked on both sides of the pause.
        Music music = field(game, "music");
        // Placed in the air, so a running world would make the player fall and change y.
        teleport(3, 4);
        render(() -> {
            game.pause();
            return null;
        });
        // Two frames let the pause take hold before y is taken.
        frames(2);
        float y = player().getY();
        frames(10);
        // Exact equality: a paused world must not move the player at all.
        assertEquals(y, player().getY(), 0f);
        assertFalse(music.isPlaying());
        render(() -> {
            game.resume();
            return null;
        });
        frames(10);
        assertTrue(player().getY() < y);
        assertTrue(music.isPlaying());
    }
}
