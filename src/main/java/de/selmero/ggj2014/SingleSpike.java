/*
 * One-tile saw hazard that takes on a blood-stained look the first time it is bloodied.
 */
package de.selmero.ggj2014;

public class SingleSpike extends Hazard {
	private static final String ANIMATION =  "data/SmallSaw.png";

	public SingleSpike(float posX, float posY)
	{
		super(new Animation(ANIMATION, TILE_SIZE_IN_PX), posX, posY,1,1);
	}
	@Override
	public void addBlood(CollideListener.CollisionSurface surface) {
		// Only NORTH is tracked, whatever surface is passed, so the stained animation is added
		// once.
		if (! isBloody(CollideListener.CollisionSurface.NORTH)) {
			setBloody(CollideListener.CollisionSurface.NORTH);
			addAnimation(new Animation("data/SingleSpike.png", TILE_SIZE_IN_PX));
			setAlignmentRotation();
		}
	}

}
