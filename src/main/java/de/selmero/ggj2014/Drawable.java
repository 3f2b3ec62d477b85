package de.selmero.ggj2014;

import com.badlogic.gdx.graphics.g2d.Batch;

/** Every class representing visible objects must implement this interface.
 *
 */
public interface Drawable {
    /** Called from within GGJ2014Game.render() when objects can be drawn to
     * the batch.
     * @param batch represents the batch to draw to.
     */
    public void draw(Batch batch);
}
