/*
 * Static level block that remembers which sides are already bloodied; subclasses decide in
 * addBlood what blood looks like.
 */
package de.selmero.ggj2014;

public class Tile extends Entity {
	/**
	 * One flag per collision surface, indexed by enum ordinal; once set, it is never cleared here.
	 */
	private final boolean[] bloody = new boolean[4];
	private final Animation bloodAnim;
	
	public Tile(Animation anim, float x, float y, float width, float height) {
		// No animation is passed up; the given one is kept separately in bloodAnim.
		super((Animation)null, new Physics(x,y,width,height,false,0f));
		this.bloodAnim = anim;
	}
	
	public Tile(Animation anim, float x, float y, float r) {
		super((Animation)null, new Physics(x,y,r,false,0f));
		this.bloodAnim = anim;
	}
	
	public Tile(String texture, float x, float y, float width, float height) {
		super((Animation)null, new Physics(x,y,width,height,false,0f));
		// Frame size scales with width, so a 2-tile-wide block uses frames of 2*TILE_SIZE_IN_PX
		// pixels.
		this.bloodAnim = new Animation(texture, (int)(width*TILE_SIZE_IN_PX));
	}
	
	public Tile(String texture) {
		super((Animation)null, new Physics(0,0,1,1,false,0f));
		this.bloodAnim = new Animation(texture, TILE_SIZE_IN_PX);
	}
	
	public void addBlood(CollideListener.CollisionSurface surface){
		/* By default: do nothing */	
	}
	
	public boolean isBloody(CollideListener.CollisionSurface surface) {
		return bloody[surface.ordinal()];
	}
	
	public void setBloody(CollideListener.CollisionSurface surface) {
		bloody[surface.ordinal()] = true;
	}
}
