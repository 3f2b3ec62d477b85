package de.selmero.ggj2014;

/** Objects of this class use an animation which was built out of TextureRegion.
 *
 */
public class BearTrap extends Hazard{
    private static final String ANIMATION = "data/SmallSaw.png";
    public BearTrap(float x, float y){
        super(new Animation(ANIMATION, TILE_SIZE_IN_PX), x, y, 1, 1);
    }
}
