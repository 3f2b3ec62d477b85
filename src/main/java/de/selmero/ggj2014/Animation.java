package de.selmero.ggj2014;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Objects of this class can represent animations.
 * Having more than one animation in one entity class is possible via ArrayList.
 *
 */
public class Animation extends Updateable{
    /** Fallback-Texture if filename is not found. */
    private static final String FALLBACK = "data/notfound.png";
    /** Duration in seconds for a frame of an animation. */
    private static final float DEFAULT_DURATION = 0.15f;
    /** Every texture loaded so far, by file; animations of one file share its texture. */
    private static final Map<String, Texture> TEXTURES = new HashMap<>();
    /** The used texture for this animation.*/
    private Texture texture;
    /** GDX hand over this animation for every single frame. */
    private com.badlogic.gdx.graphics.g2d.Animation animation;
    /** Represents the current frame of this animation. */
    private TextureRegion currentFrame;
    /** The degree of rotation when drawing this animation. */
    private float rotation = 0f;
    /** The current state of the animation. */
    private float stateTime = 0f;
    
    /** Use this constructor if this animation always takes
     * the default duration per frame.
     * @param name Filename of the texture
     * @param sWidth Width of one single frame
     */
    public Animation(String name, int sWidth){
        this(name, sWidth, DEFAULT_DURATION);
    }
    
    /** Use this constructor if a duration per frame is needed.
     * @param name Filename of the texture.
     * @param sWidth Width of one single frame.
     * @param duration The single duration in seconds of a frame.
     */
    public Animation(String name, int sWidth, float duration){
        // A missing file falls back to the FALLBACK texture instead of failing, so a wrong name
        // shows up on screen rather than as an error.
        FileHandle f = Gdx.files.internal(name);
        
        if (!f.exists()){
            f = Gdx.files.internal(FALLBACK);
        }
        
        texture = TEXTURES.get(f.path());
        if (texture == null){
            texture = new Texture(f);
            TEXTURES.put(f.path(), texture);
        }
        
        // TODO: line wraps if texture has more than 1 line of frames.
        // TODO: width of last frame not checked. Use loop instead?
        TextureRegion[][] regions = TextureRegion.split(texture, sWidth, texture.getHeight());
        // The split uses the full texture height, so row 0 holds every frame; copyOf keeps width /
        // sWidth of them, e.g. 256 px wide with sWidth 64 gives 4 frames.
        TextureRegion[] frames = Arrays.copyOf(regions[0], texture.getWidth() / sWidth);
        
        animation = new com.badlogic.gdx.graphics.g2d.Animation(
                duration, frames);
        // Animations loop by default; disableLoop switches to playing once.
        animation.setPlayMode(com.badlogic.gdx.graphics.g2d.Animation.PlayMode.LOOP);
    }
    
    @Override
    public void update(final float dTime){
        // currentFrame stays null until the first update, and draw skips drawing until then.
        stateTime += dTime;
        currentFrame = animation.getKeyFrame(stateTime);
    }
    
    /** Causes the animation not to be repeated. */
    public void disableLoop(){
        // In NORMAL mode the animation plays once and then stays on its last frame.
        animation.setPlayMode(com.badlogic.gdx.graphics.g2d.Animation.PlayMode.NORMAL);
    }
    
    /** Draws the animation. Called from the Entity class.
     * @param batch represents the batch to draw to.
     * @param x X position for the current frame.
     * @param y Y position for the current frame.
     */
    public void draw(Batch batch, final float x, final float y){
        if (currentFrame == null){
            return;
        }
        
        // Draws the frame centred on (x, y) and rotates it about its own centre; a 64 px frame at
        // x = 100 starts at 68.
        batch.draw(currentFrame,
                x - currentFrame.getRegionWidth()/2f,
                y - currentFrame.getRegionHeight()/2f,
                currentFrame.getRegionWidth()/2f,
                currentFrame.getRegionHeight()/2f,
                currentFrame.getRegionWidth(),
                currentFrame.getRegionHeight(),
                1f, 1f, rotation);
    }
    
    
    /** Use this to rotate the animation.
     * @param rotation Combined rotation for every drawn frame.
     *                 Value in degrees.
     */
    public void setVisualRotation(final float rotation){
        this.rotation = rotation;
    }
    
    public float getVisualRotation(){
        return rotation;
    }
    
    public void reset(){
        // Restarts from the first frame, but currentFrame only changes on the next update.
        stateTime = 0f;
    }

}
