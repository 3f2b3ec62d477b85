/*
 * A hazard tile whose first fixture becomes a sensor on init, so it reports contacts without
 * pushing bodies back. Its shared filter lets it meet only players and particles.
 * Level.findAlignment sets an alignment from the adjacent wall, and setAlignmentRotation turns
 * that alignment into a visual rotation for every animation.
 */
package de.selmero.ggj2014;

import com.badlogic.gdx.physics.box2d.Filter;

public class Hazard extends Tile {
	public enum Alignment { NORTH, SOUTH, EAST, WEST };
	/**
	 * Stays null when no adjacent wall was found; setAlignmentRotation then returns without
	 * touching the animations.
	 */
	private Alignment myAlignment = null;
	
	public Hazard(Animation animation, float x, float y, float width,
			float height) {
		super(animation, x, y, width, height);
	}
	
	public Hazard(Animation animation, float x, float y, float r) {
		super(animation, x, y, r);
	}
	
	

	public void setAlignment(Alignment alignment) {
		this.myAlignment = alignment;
	}
	
	public Alignment getAlignment() {
		return this.myAlignment;
	}

	@Override
	public void init() {
		super.init();
		this.getBody().getFixtureList().get(0).setSensor(true);
	}
	
	/**
	 * Built lazily once and shared by every Hazard and by each subclass that does not override
	 * getFilter.
	 */
	private static Filter filter;
	
	@Override
	public Filter getFilter() {
		if(filter == null) {
			filter = new Filter();
			filter.categoryBits = Physics.HAZARD;
			filter.maskBits = Physics.PLAYER | Physics.PARTICLE;
		}
		
		return filter;
	}
	
	public void setAlignmentRotation() {
		Alignment a = this.getAlignment();
		if(a == null) return;
		float rotation = 0;
		
		switch(a) {
		case NORTH: rotation = 180; break;
		case SOUTH: rotation = 0; break;
		case EAST:  rotation = 90; break;
		case WEST:  rotation = 270; break;
		}
		
		for(Animation a2 : this.getAnimations()) {
			a2.setVisualRotation(rotation);
		}
	}
}
