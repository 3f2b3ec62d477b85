/*
 * A hazard that fills a full 1×1 tile and is drawn with the small saw image at tile size.
 */
package de.selmero.ggj2014;

public class Masher extends Hazard {

	private final static String ANIMATION = "data/SmallSaw.png";
	
	public Masher(float x, float y) {
		super(new Animation(ANIMATION, TILE_SIZE_IN_PX), x, y, 1, 1);
	}
	
}
