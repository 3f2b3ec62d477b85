/*
 * Level-end tile that replaces the tile image with a looping end-of-level animation at 0.1 seconds
 * per frame; its body is a sensor that only the player triggers.
 */
package de.selmero.ggj2014;

import com.badlogic.gdx.physics.box2d.Filter;

public class Destination extends Tile{
    private static Filter filter;
    public Destination(float x, float y){
        super("data/TempTile01.png", x, y, 1, 1);
        Animation permanent = new Animation("data/LevelEnd.png", TILE_SIZE_IN_PX, 0.1f);
        setAnimation(permanent);
    }
    
    @Override
    public void init(){
        super.init();
        // As a sensor the first fixture still reports contacts to CollideListener but no longer
        // blocks the player.
        getBody().getFixtureList().get(0).setSensor(true);
    }
    
    @Override
    public Filter getFilter(){
        // Created once and shared by all destinations: a trigger that collides only with the
        // player.
        if (filter == null){
            filter = new Filter();
            filter.categoryBits = Physics.TRIGGER;
            filter.maskBits = Physics.PLAYER;
        }
        
        return filter;
    }
}
