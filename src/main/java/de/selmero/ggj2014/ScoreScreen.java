/*
 * Builds an end-of-level summary from a title, icon-and-text rows for time and deaths, and a
 * continue prompt. The setters change the text, layout places everything relative to the centred
 * title, and show and hide move every element into or out of the shared draw list.
 */
package de.selmero.ggj2014;

import com.badlogic.gdx.Gdx;

import java.util.LinkedList;

public class ScoreScreen {
	private LinkedList<UIElement> elements;
	ScreenText title = new ScreenText("Finished Level ",0,0);
	ScreenButton clock = new ScreenButton("data/stopwatch_single.png",0,0);
	ScreenText  clockText = new ScreenText("11111 seconds",0,0);
	ScreenButton deaths = new ScreenButton("data/Player.png",0,0);
	ScreenText  deathsText = new ScreenText("11111",0,0);
	ScreenText continueText = new ScreenText("Press any key to continue.",0,0);
	public ScoreScreen() {
		layout();
		// Each element joins the shared draw list when it is constructed, so hiding at once keeps
		// the summary off screen until show is called.
		hide();
	}
	
	public void setLevelName(String name) {
		title.setText("Finished Level " + name);
		// A new name changes the title width, so the centre point and every row aligned to it must
		// be recomputed.
		layout();
	}
	
	public void setDeaths(int deaths) {
		deathsText.setText(String.format("%d",deaths));
	}
	
	public void setClock(float secs) {
		clockText.setText(String.format("%f seconds",secs));
	}
	
	public void layout() {
		//center the title horizontally, align the rest to it
		title.setX((Gdx.graphics.getWidth()-title.getWidth())/2);
		// A negative y counts down from the top edge: on a 600 px screen with a 20 px title,
		// absoluteY becomes 600-20-50 = 530.
		title.setY(-50);
		
		clock.setX(title.getX());
		clock.setY(-180);
		clockText.setX(clock.getX() + clock.getWidth() + 20);
		clockText.setY(-180);
		
		deaths.setX(title.getX());
		deaths.setY(-250);
		deathsText.setX(deaths.getX() + deaths.getWidth() + 20);
		deathsText.setY(-250);
		
		continueText.setX(title.getX());
		continueText.setY(-350);
	}
	
	public void show() {
		title.enable();
		clock.enable();
		clockText.enable();
		deaths.enable();
		deathsText.enable();
		continueText.enable();
	}
	
	public void hide() {
		title.disable();
		clock.disable();
		clockText.disable();
		deaths.disable();
		deathsText.disable();
		continueText.disable();
	}
}
