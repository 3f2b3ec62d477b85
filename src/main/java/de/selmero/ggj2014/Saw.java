/*
 * A circular hazard of radius 0.5 that starts without an animation. The first addBlood call,
 * whatever surface it names, marks NORTH bloody and sets the small saw animation. Each update adds
 * deltaTime × 1000 to every animation's rotation, e.g. 16 at a delta of 0.016.
 */
package de.selmero.ggj2014;

public class Saw extends Hazard {
	private final static String ANIMATION = "data/SmallSaw.png";

	public Saw(float x, float y) {
		super(null, x, y, 0.5f);
	}

	@Override
	public void addBlood(CollideListener.CollisionSurface s)
	{
		if(!this.isBloody(CollideListener.CollisionSurface.NORTH))
		{
			setBloody(CollideListener.CollisionSurface.NORTH);
			this.setAnimation(new Animation(ANIMATION, TILE_SIZE_IN_PX));
		}
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		for(Animation a : this.getAnimations()) {
			a.setVisualRotation(a.getVisualRotation() + deltaTime * 1000);
		}
	}
}
