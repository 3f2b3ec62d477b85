package de.selmero.ggj2014;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/** Entities are basically the representations of all interactive objects within the world */
public class Entity extends Updateable implements Drawable {
    // TODO: define size depending on display etc.
    public static final int TILE_SIZE_IN_PX = 64;
    
    /** List of animations for this object. */
    private ArrayList<Animation> animations = new ArrayList<>();
    /** Last x position of the object */
    private float x;
    /** Last y position of the object */
    private float y;
    /** Holds the physics for this entity. */
    private Physics physics;
    
    /** Dummy use this only for test reason that an entity without
     * physics exist.
     */
    public Entity(){
        // Like every constructor, this needs GGJ2014Game.singleton to exist already.
        init(null, 0, 0, 1, 1, new Physics(0, 0, 1, 1, false, 0));
    }
    
    /** Use this constructor to load the animation from a texture file.
     * @param filename Filename of the used texture.
     */
    public Entity(String filename, Physics physics){
        this(new Animation(filename, TILE_SIZE_IN_PX), physics);
    }
    
    /** Use this constructor to create your own animation and override this
     * animation with your entity object.
     * @param animation object specifies directly and animation for this entity.
     */
    public Entity(final Animation animation, final Physics physics){
        init(animation, 0, 0, 1, 1, physics);
    }
    
    private void init(final Animation animation, float x, float y,
            float width, float height, Physics physics){
        setAnimation(animation);
        
        // Only checked when assertions are enabled with -ea.
        assert(physics != null);
        
        this.physics = physics;
        // Physics runs as one of this entity's behaviours.
        this.addBehaviour(this.physics);
        
        // Drawing starts on the next render, but init and update only start after the next
        // initNewUpdateables.
        GGJ2014Game.singleton.addDrawable(this);
        GGJ2014Game.singleton.addUpdateable(this);
    }

    @Override
    public void init(){
        super.init();
        // The position is cached from the body in world units; draw uses these cached values.
        x = getBody().getPosition().x;
        y = getBody().getPosition().y;
        
        // make it distinguish between entities
        physics.getBody().setUserData(this);
        
        // getFilter is null by default; subclasses return a filter, and only the first fixture
        // gets it.
        if (getFilter() != null){
            getBody().getFixtureList().get(0).setFilterData(getFilter());
        }
    }
    
    public void setX(final float x){
        this.x = x;
    }
    
    public void setY(final float y){
        this.y = y;
    }
    
    public float getX(){
        return x;
    }
    
    public float getY(){
        return y;
    }
    
    /** Called by the engine to draw...what things you want to draw.
     * @see com.badlogic.gdx.graphics.g2d.Animation used as texture container.
     */
    @Override
    public void draw(final Batch batch){
        for (final Animation a: animations){
            // World units are scaled to pixels, e.g. x = 2.5 becomes 160.
            a.draw(batch, x * GGJ2014Game.BOX_TO_SCREEN,
                    y * GGJ2014Game.BOX_TO_SCREEN);
        }
    }

    /** Normally called by the engine to update this object. By default every
     * object knows it's current position which has to be updated every frame.
     */
    @Override
    public void update(final float deltaTime){
        super.update(deltaTime);
        
        for (final Animation a: animations){
            a.update(deltaTime);
        }
    }
    
    /** Use this method to obtain the list of used animations.
     * Using CopyOnWriteArrayList instead ArrayList to void
     * ConcurrentModificationException.
     * @return A copy of all used animations.
     */
    public Collection<Animation> getAnimations()
    {
        // The copy lets callers change this entity's animations while iterating over the result;
        // changes to the result do not affect the entity.
        return new CopyOnWriteArrayList<>(animations);
    }
    
    
    /** Use this method to set the used animation of this entity.
     * This method clears all animations.
     * @param animation The used animation.
     */
    public void setAnimation(final Animation animation){
        // Passing null leaves the entity with no animations.
        animations.clear();
        if (animation != null){
            animations.add(animation);
        }
    }
    
    
    /** Use this method to override the list of used animations.
     */
    public void setAnimations(final Collection<Animation> animations){
        this.animations.clear();
        this.animations.ensureCapacity(animations.size());
        for (final Animation a : animations){
            this.animations.add(a);
        }
    }
    
    /** Use this method to add another animation to this
     * entity object.
     */
    public void addAnimation(final Animation animation){
        animations.add(animation);
    }
    
    /** Returns the box2d object.
     * @return the box2d body, linked with this object.
     */
    public Body getBody(){
        return physics.getBody();
    }
    
    public Filter getFilter(){
        return null;
    }
}
