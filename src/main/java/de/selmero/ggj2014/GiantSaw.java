/*
 * Hazard with no image until it is first hit, then shown as a saw with 256-pixel frames that spins
 * 200 degrees per second.
 */
package de.selmero.ggj2014;

public class GiantSaw extends Hazard{
    private static final String ANIMATION = "data/GiantSaw.png";
    public GiantSaw(float x, float y){
        super(null, x, y, 2);
    }
    
    @Override
    public void addBlood(final CollideListener.CollisionSurface s){
        if (isBloody(CollideListener.CollisionSurface.NORTH)){
            return;
        }
        
        // setAnimation drops any earlier image, and the NORTH flag keeps this to one call.
        setBloody(CollideListener.CollisionSurface.NORTH);
        setAnimation(new Animation(ANIMATION, 256));

    }
    
    @Override
    public void update(final float deltaTime){
        super.update(deltaTime);
        
        // The returned copy holds the same Animation objects, so the rotation change persists.
        for (final Animation a: getAnimations()){
            a.setVisualRotation(a.getVisualRotation() + deltaTime * 200);
        }
    }
}
