/*
 * Solid white one-tile block that collides with the player and particles, and gains a one-shot
 * blood splash on each side the first time that side is hit.
 */
package de.selmero.ggj2014;

import com.badlogic.gdx.physics.box2d.Filter;

public class Wall extends Tile {	

	public Wall(float posX, float posY)
	{
		// The texture passed up is kept as bloodAnim; the white animation is added to the entity
		// separately on the next line.
		super("data/FullWhite.png",posX,posY,1,1);
		addAnimation(new Animation("data/FullWhite.png", TILE_SIZE_IN_PX));
	}
	
	/**
	 * Built lazily once and shared by every wall.
	 */
	private static Filter filter;
	
	@Override
	public Filter getFilter()
	{
		if(filter==null){
			filter = new Filter();
            filter.categoryBits = Physics.GROUND;
            // Walls collide only with the player and particles.
            filter.maskBits = Physics.PLAYER | Physics.PARTICLE;
		}
		return filter;
	}
	

	@Override
	public void addBlood(CollideListener.CollisionSurface surface) {
		// Each side is bloodied at most once, so repeated hits add no further animations.
		if (!isBloody(surface)) {
			setBloody(surface);
			if (surface.equals(CollideListener.CollisionSurface.NORTH)) { 
				Animation ani;
				// nextInt(3) yields 0, 1 or 2, picking one of three top splashes at random.
				int anim = GGJ2014Game.singleton.rnd.nextInt(3);
				if (anim == 0)
					ani = new Animation("data/Blood_Animation_Top.png", TILE_SIZE_IN_PX);   /* North Anim */
				else if (anim == 1)
					ani = new Animation("data/Blood_Animation_Top_b.png", TILE_SIZE_IN_PX);
				else
					ani = new Animation("data/Blood_Animation_Top_c.png", TILE_SIZE_IN_PX);
				// Looping is turned off so the splash plays through once instead of repeating.
				ani.disableLoop();
				addAnimation(ani);
			} else if (surface.equals(CollideListener.CollisionSurface.SOUTH)) {
				Animation ani;
				// The bottom side has two variants, chosen with nextInt(2).
				int anim = GGJ2014Game.singleton.rnd.nextInt(2); /* South Anim */
				if (anim == 0)
					ani = new Animation("data/Blood_Animation_Bottom_a.png", TILE_SIZE_IN_PX);
				else
					ani = new Animation("data/Blood_Animation_Bottom_b.png", TILE_SIZE_IN_PX);
				ani.disableLoop();
				addAnimation(ani);
			} else if (surface.equals(CollideListener.CollisionSurface.EAST)) {
				// Each side splash uses a single fixed image.
				Animation ani = new Animation("data/Blood_Animation_Right.png", TILE_SIZE_IN_PX); /* East Anim */
				ani.disableLoop();
				addAnimation(ani);
			} else if (surface.equals(CollideListener.CollisionSurface.WEST)) {
				Animation ani = new Animation("data/Blood_Animation_Left.png", TILE_SIZE_IN_PX);   /* West Anim */
				ani.disableLoop();
				addAnimation(ani);
			}
		}
	}
}
