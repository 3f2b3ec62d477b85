/*
 * Splash entity that plays a left- or right-facing image once, at 0.05 seconds per frame.
 */
package de.selmero.ggj2014;

public class BloodSplash extends Entity{
    private static final String LEFT = "data/BloodSplashLeft.png";
    private static final String RIGHT = "data/BloodSplashRight.png";
    public static enum Direction {LEFT, RIGHT}
    public BloodSplash(final Direction d, float x, float y){
        super( new Animation((d==Direction.LEFT)?LEFT:RIGHT,
                    TILE_SIZE_IN_PX, 0.05f),
                new Physics(x, y, 1, 1, false, 0f));
        // The constructor installed exactly one animation, so the first element is it; without
        // looping it stays on its last frame.
        final Animation a = getAnimations().iterator().next();
        a.disableLoop();
    }
}
