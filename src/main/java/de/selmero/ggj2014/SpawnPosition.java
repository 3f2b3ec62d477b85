/*
 * Marks where the player spawns: a one-tile trigger that detects the player without blocking it.
 */
package de.selmero.ggj2014;

import com.badlogic.gdx.physics.box2d.Filter;

public class SpawnPosition extends Tile{

	public SpawnPosition(float posx, float posy)
	{
		super("data/TempTile01.png", posx ,posy,1,1);
		
		Animation permanent= new Animation("data/SpawnPoint.png", TILE_SIZE_IN_PX);
		setAnimation(permanent);
	}
	
	@Override
	public void init()
	{
		super.init();
		
		// A Box2D sensor reports contacts but gets no collision response, so the player passes
		// through.
		getBody().getFixtureList().get(0).setSensor(true);
	}

	private static Filter filter;
	
	@Override
	public Filter getFilter()
	{
		// One filter is built lazily and shared by every spawn point.
		if(filter==null){
			filter = new Filter();
            filter.categoryBits = Physics.TRIGGER;
            filter.maskBits = Physics.PLAYER;
		}
		return filter;
	}
	
}
