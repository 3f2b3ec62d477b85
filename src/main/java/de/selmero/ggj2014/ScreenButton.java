/*
 * Shows an image as a clickable UI element sized to the texture's own pixel dimensions.
 */
package de.selmero.ggj2014;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ScreenButton extends UIElement {
	Texture image;
	public ScreenButton(String image, int x, int y) {
		super(x, y, 0, 0);

		this.image = new Texture(image);
		setWidth(this.image.getWidth());
		setHeight(this.image.getHeight());
	}

	@Override
	public void drawItem(SpriteBatch batch, int x, int y) {
		// The base call handles the click callback before the image is drawn.
		super.drawItem(batch, x, y);

		batch.draw(image, x, y,getWidth(),getHeight());
	}
}
