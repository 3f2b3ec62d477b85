/*
 * Text element whose size follows the bounds of its string, measured with one font shared by all
 * instances, so relative placement stays right when the text changes.
 */
package de.selmero.ggj2014;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ScreenText extends UIElement {
	private String text;
	private static BitmapFont font;
	public ScreenText(String text, int x, int y) {
		super(x, y, 0, 0);
		
		// The font is loaded on the first construction and reused by every later text.
		if (font == null) {
			 font = new BitmapFont(Gdx.files.internal("fonts/font.fnt"), Gdx.files.internal("fonts/font.png"), false);
			 font.setScale(1);
			 font.setColor(1, 1, 1, 1);
		}
		
		this.text = text;
		BitmapFont.TextBounds bounds = font.getBounds(text);
		setWidth((int)bounds.width);
		setHeight((int)bounds.height);
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
		// Size is remeasured from the new string, so the owner must lay out again to realign.
		BitmapFont.TextBounds bounds = font.getBounds(text);
		setWidth((int)bounds.width);
		setHeight((int)bounds.height);
	}
	
	public static BitmapFont getFont() {
		return font;
	}

	@Override
	public void drawItem(SpriteBatch batch, int x, int y) {
		super.drawItem(batch, x, y);
		// libGDX draws text downward from y, so adding one line height places it inside the
		// element's box.
		font.draw(batch, 
				text, 
				x,
				y + font.getLineHeight());
	}
}
