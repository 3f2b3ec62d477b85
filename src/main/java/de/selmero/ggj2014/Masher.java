package de.selmero.ggj2014;

public class Masher extends Hazard {

	/**
	 * Uses the same texture path as Saw.
	 */
	private final static String ANIMATION = "data/SmallSaw.png";
	
	public Masher(float x, float y) {
		super(new Animation(ANIMATION, 64), x, y, 1, 1);
	}
	
}
