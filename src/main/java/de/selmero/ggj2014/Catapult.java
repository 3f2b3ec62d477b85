/*
 * Hazard that has no image until it is first hit, then shows the catapult image; its shared filter
 * makes it a trigger that only the player touches.
 */
package de.selmero.ggj2014;

import com.badlogic.gdx.physics.box2d.Filter;

public class Catapult extends Hazard{
    private static final String ANIMATION = "data/SmallSaw.png";
    private static Filter filter;
    public Catapult(float x, float y){
        super(null, x, y, 1, 1);
    }
    
    @Override
    public void addBlood(final CollideListener.CollisionSurface s){
        System.out.println("cat");
        if (isBloody(CollideListener.CollisionSurface.NORTH)){
            return;
        }
        // Only the NORTH flag is checked and set, whatever s is, so the image is added on the
        // first call and every later call returns early.
        setBloody(CollideListener.CollisionSurface.NORTH);
        addAnimation(new Animation("data/Catapult.png", TILE_SIZE_IN_PX));
    }
    
    @Override
    public Filter getFilter(){
        // Created once and shared by all catapults: a trigger that collides only with the
        // player.
        if (filter == null){
            filter = new Filter();
            filter.categoryBits = Physics.TRIGGER;
            filter.maskBits = Physics.PLAYER;
        }
        
        return filter;
    }
}
