/*
 * Lazily creates one shared holder for the game's four sound effects, so each file is loaded only
 * once.
 */
package de.selmero.ggj2014;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

//SINGLETON
public class SoundManager {
	private static SoundManager singleton;
	public Sound jump;
	public Sound particle;
	public Sound die;
	public Sound catapult;

    private SoundManager() {
    	jump = Gdx.audio.newSound(Gdx.files.internal("data/jump.mp3"));
    	particle = Gdx.audio.newSound(Gdx.files.internal("data/particle.mp3"));
    	die = Gdx.audio.newSound(Gdx.files.internal("data/die.mp3"));
    	catapult = Gdx.audio.newSound(Gdx.files.internal("data/catapult.mp3"));
    }
    
    public static SoundManager getInstance() {
        // The first call loads the sounds, so it has to come after libGDX's audio and file modules
        // are available.
        if(singleton == null) {
           singleton = new SoundManager();
        }
        return singleton;
    }

}
