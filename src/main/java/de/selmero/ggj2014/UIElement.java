package de.selmero.ggj2014;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class UIElement {
	/**
	 * Every constructed element is listed here and drawn by drawAll until disabled.
	 */
	private static List<UIElement> items;
	private int x;
	private int y;
	private int absoluteX;
	private int absoluteY;
	private int width;
	private int height;
	private UICallback callback;
	public void setCallback(UICallback callback) {
		this.callback =callback;
	}
	public interface UICallback {
		void isClicked(); /* Event when user clicked on the Element */
	}
	public UIElement(int x, int y, int width, int height) {
		/* If no other elements exist yet: */
		if(items==null) {
			items = new CopyOnWriteArrayList<UIElement>();
		}
		
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		// The absolute position depends on size and screen, so every setter recomputes it.
		updateScreenResItem(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
		items.add(this);
	}
	
	/** Computes the absolute position for the given screen resolution */
	private void updateScreenResItem(int screenResX, int screenResY) {
		/* handles x and absoluteX using negative values for relative placement */
		if(x < 0) absoluteX = screenResX-width+x; else absoluteX = x;
		// Example: a screen 720 high, a height of 40 and y -50 give absoluteY 630.
		if(y < 0) absoluteY = screenResY-height+y; else absoluteY = y;
	}
	
	private boolean isClicked() {
		// Checked on every draw, so the callback fires on each frame the button is held.
		if(Gdx.input.isButtonPressed(0)) {
			int xClick = Gdx.input.getX();
			// Input y counts from the top, drawing from the bottom, so it is flipped.
			int yClick = Gdx.graphics.getHeight()-Gdx.input.getY();
			
			// Edges count as inside.
			if(xClick >= absoluteX && xClick <= absoluteX+width &&
			   yClick >= absoluteY && yClick <= absoluteY+height)
			return true;
		}
		return false;
	}
		
	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
		updateScreenResItem(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
		updateScreenResItem(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
		updateScreenResItem(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
		updateScreenResItem(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
	}
	
	/* Can be used statically to draw all elements */
	public static void drawAll(SpriteBatch sb) {
		/* If no items exist yet: */
		if(items==null) return;		
		
		// Callbacks run inside this loop; an element they enable or disable is drawn as listed
		// when the loop began.
		for(UIElement e: items) {
			e.drawItem(sb,e.absoluteX,e.absoluteY);
		}
	}
	/* Child will have to provide code for drawing here */
	public void drawItem(SpriteBatch sb, int absoluteX, int absoluteY) {
		/* Handle callbacks: */
		if(isClicked() && callback!=null) {
			callback.isClicked();
		}
	}

	/**
	 * This must be called after a resize, or elements placed with negative coordinates stay at the
	 * old offsets.
	 */
	public static void updateScreenSize(int screenResX, int screenResY) {
		/* If no items exist yet: */
		if(items==null) return;	
		
		for(UIElement e: items) {
			e.updateScreenResItem(screenResX, screenResY);
		}
	}
	public void disable() {
		items.remove(this);
	}
	public void enable() {
		// Removing first keeps an element from being listed twice and moves it to the end, so it
		// is drawn last, on top.
		disable();
		items.add(this);
	}
}
