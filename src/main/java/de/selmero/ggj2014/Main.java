/*
 * Desktop entry point that reads the current desktop display mode and starts GGJ2014Game
 * fullscreen at that resolution through the LWJGL backend.
 */
package de.selmero.ggj2014;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class Main {
	public static void main(String[] args) {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		
		Graphics.DisplayMode dm = LwjglApplicationConfiguration.getDesktopDisplayMode();
		
		cfg.title = "ggj2014";
		cfg.width = dm.width;
		cfg.height = dm.height;
		cfg.fullscreen = true;
		
		new LwjglApplication(new GGJ2014Game(), cfg);

	}
}
