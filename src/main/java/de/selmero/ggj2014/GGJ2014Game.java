package de.selmero.ggj2014;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

/**
 * Only one instance may be created; the rest of the game reaches it through singleton.
 */
public class GGJ2014Game implements ApplicationListener {
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private Texture texture;
    private Sprite sprite;
    private World world;
    private Box2DDebugRenderer debugRenderer;
    private Music music;
    
    // random number generator
    public Random rnd = new Random();
    
    // a pool for particles
    public final ParticlePool particles = new ParticlePool();
    
    // used to check for resolution change
    private int resX;
    private int resY;
    private Matrix4 normalProjection;
    
    // currently loaded level
    private Level level;
    
    // world to screen translation constant
    static final float BOX_TO_SCREEN = 64f;
    static final float SCREEN_TO_BOX = 1/BOX_TO_SCREEN;
    
    static final boolean RENDER_BOX2D_DEBUG_DATA = false;
    
    public static GGJ2014Game singleton;
    
    /** This list contains all objects that will be drawn
     * every frame. <br>
     * This always contains the list of tiles and the player.
     */
    private final Vector<Drawable> drawables = new Vector<Drawable>();
    
    /** This list contains all objects which can be updated.
     * This always contains the list of entity objects.
     */
    private final Vector<Updateable> updateables = new Vector<Updateable>();

    /** List of runnables to be run in the beginning of the next frame,
     * when we are sure that the physics engine is not in update() anymore.
     */
    private final ArrayList<Runnable> physicsUpdates = new ArrayList<>();
    
    /** List of updateables. When adding an updateable to this, he will
     * be initialized and added to updateables in the next frame.
     */
    private final ArrayList<Updateable> newUpdateables = new ArrayList<>();
    
    /** Contains the system time at creation of the game. */
    private final long oldTimestamp = new Date().getTime();
    
    /** List of all levels.*/
    private final String[] levelList = {
            "lvl/01.lvl",
            "lvl/02.lvl",
            "lvl/03.lvl",
            "lvl/04.lvl",
            "lvl/05.lvl",
            "lvl/06.lvl",
            "lvl/07.lvl",
            "lvl/08.lvl",
            "lvl/09.lvl"
  };
    
    /** Index of currently loaded level in levellist.*/
    private int lvlidx = 0;
    
    /** Defines where the center of the game is.*/
    public Entity cameraCenter;

    /** The player object representing you.*/
    private Player player;
    
    /** Sound Manager for both music and sound effects.*/
    public SoundManager soundManager;
    
    /** Is true when the current level is finished.*/
    private boolean finishedLevel = false;
    
    /** Is true while the Score Screen is shown. */
    private boolean showScores=false;
    
    /** A short delay to disable "next level" */
    private float scoreDelay = -1;
    
    /** The ScoreScreen showing you your stats of the last played level.*/
    private ScoreScreen scoreScreen;

    /** Button which displays the title in the intro */ 
    ScreenButton title;

    /** Text which displays when the game is started */ 
    ScreenText anyKey;
    
    //flag to see if the game is started already
    public boolean gameStarted = false;
    
    /** The Date, when the game was started */
    private final Date gameStartedAt = new Date();

    /** Is true while the window is away: the world stands still and the music waits. */
    private boolean paused = false;


    @Override
    public void create () {
        // singleton requirements
        if (singleton != null){
            // A second create() throws, so singleton always refers to the first instance.
            throw new RuntimeException("more than one singleton");
        }
        singleton = this;
        
        // Gravity is -15 world units per second squared on y; nextLevel uses the same value.
        world = new World(new Vector2(0f, -15f),true);
        
        final float w = Gdx.graphics.getWidth();
        final float h = Gdx.graphics.getHeight();
        
        // The camera starts 1 unit wide and h/w high; resize later sets it to pixel sizes.
        camera = new OrthographicCamera(1, h/w);
        batch = new SpriteBatch();
        
        texture = new Texture(Gdx.files.internal("data/Title.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // add Textures from the UI
        title = new ScreenButton("data/Title.png",
                Gdx.graphics.getWidth() / 2 - 128,
                Gdx.graphics.getHeight() / 2 - 128);
        
        anyKey = new ScreenText("Press any key to start...",
                Gdx.graphics.getWidth() / 2 - 230,
                Gdx.graphics.getHeight() / 2 - 128);

        // The listener is set before any bodies exist, so no contact is missed.
        world.setContactListener(new CollideListener());
        
        music = Gdx.audio.newMusic(Gdx.files.internal("music/tofusAndTrolls.mp3"));
        music.setLooping(true);
        music.play();
        
        soundManager = SoundManager.getInstance();
        scoreScreen = new ScoreScreen();
        
    }
    
    public void startGame(){
        if (!gameStarted){    //only 1st time, if gameStarted is false
            gameStarted = true;
            
            try {
                level = Level.buildFromFile(levelList[0]);
                // Level entities are initialised before the player spawns; the player itself is
                // initialised on the next render.
                initNewUpdateables();
                player = Player.spawn();
            } catch (Exception e) {
                // On failure the trace is printed and the game keeps running with whatever level
                // was built.
                e.printStackTrace();
            }
        }
    }

    private void initNewUpdateables(){
        // This runs only outside world.step, where Box2D allows bodies to be created and changed;
        // queued physics changes run first.
        for (Runnable r : physicsUpdates){
            r.run();
        }
        physicsUpdates.clear();
        for (Updateable u : newUpdateables){
            // init runs here, not at registration, so bodies are never created during a step.
            u.init();
            updateables.add(u);
        }
        newUpdateables.clear();
    }

    @Override
    public void dispose () {
        batch.dispose();
        texture.dispose();
        music.dispose();
        world.dispose();
    }
    
    @Override
    public void render () {

        float deltaTime = Gdx.graphics.getDeltaTime();
        
        // check if game is started
        
        if (!gameStarted && (Gdx.input.isKeyPressed(Input.Keys.ANY_KEY) || Gdx.input.isTouched())) {
            anyKey.disable();
            startGame();        // when game starts, instantly for 1st time new Player.spawn() gets called!
        }

        // game title scrolling down
        title.setY(title.getY() + 1);
        
        // check for resolution change
        if (Gdx.graphics.getWidth() != resX ||
        	Gdx.graphics.getHeight() != resY) {
            // TODO: handle cam zoom etc.
        	resX = Gdx.graphics.getWidth();
        	resY = Gdx.graphics.getHeight();
        	normalProjection = new Matrix4().setToOrtho2D(0, 0, resX, resY);
        	  UIElement.updateScreenSize(resX, resY);
        }
        
        if (showScores) {
            // For one second after a level ends, input is ignored so a held key does not skip the
            // score screen.
            scoreDelay -= deltaTime;
            if (scoreDelay < 0f && (Gdx.input.isKeyPressed(Input.Keys.ANY_KEY) || Gdx.input.isTouched())){
                nextLevel();
            }
        }
        
        // setFinishedLevel is called from contact callbacks during world.step, so the teardown
        // waits for the next frame; this frame skips the step and drawing.
        if (finishedLevel){
            finishedLevel = false;
            finishLevel();
            return;
        }
        
        // add all pending updateables to updateables and initialize them
        initNewUpdateables();
        
        // exit on escape
        if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE)){
            Gdx.app.exit();
        }
        
        // TODO: smaller iterations!
        // A finished level's world stands still while the scores show, so no contact in it can
        // finish the level again; so does the world of a paused game.
        if (!showScores && !paused)
            world.step(deltaTime, 6, 2);
        
        for (final Updateable u : updateables){
            u.update(deltaTime);
        }
        
        if (cameraCenter != null){
            final Vector3 current = new Vector3(cameraCenter.getX() * BOX_TO_SCREEN,
                cameraCenter.getY() * BOX_TO_SCREEN,
                camera.position.z);
            final Vector3 old = camera.position;

            // The camera closes 10% of the remaining gap each frame, e.g. 100 px off moves 10 px.
            camera.translate(current.sub(old).scl(0.1f));
            camera.update();
            
        }
            
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        batch.setProjectionMatrix(camera.combined);
        
        batch.begin();
        // Drawn in insertion order, so later drawables appear on top.
        for (Drawable d : drawables){

            d.draw(batch);
        }
        
        // The UI is drawn last, in screen pixels, on top of the world.
        batch.setProjectionMatrix(normalProjection);
        UIElement.drawAll(batch);
        batch.end();
    }

    @Override
    public void resize (int width, int height) {
        camera.viewportHeight = height;
        camera.viewportWidth = width;
        camera.update();
    }

    @Override
    public void pause() {
        // render stops stepping the box2d world; the music pauses
        paused = true;
        music.pause();
    }

    @Override
    public void resume() {
        // render steps the box2d world again; the music goes on
        paused = false;
        music.play();
    }
    
    public void addDrawable(final Drawable d){
        drawables.add(d);
    }
    
    public void addUpdateable(final Updateable u){
        // A new updateable is not initialised or updated until the next frame.
        newUpdateables.add(u);
    }
    
    public World getWorld(){
        return world;
    }
    
    public Level getLevel(){
        return level;
    }
    
    /** Runnables added to this list are run before next physics update.
     * Make sure, to only run this if you are sure, that there isn't
     * a world.step update while running this physicsUpdate.
     * */
    public void addPhysicsUpdate(final Runnable r){
        physicsUpdates.add(r);
    }

    /** Returns a random float between min and max.**/
    public static float rand(final float min, final float max){
        // Uses Math.random rather than rnd; the result lies in [min, max).
        return min + ((float)Math.random()) * (max - min);
    }
    
    public void setFinishedLevel(){
        finishedLevel = true;
    }
    
    /**
     * The player stats are read after clearing; player still refers to the finished level's
     * player.
     */
    private void finishLevel(){
        drawables.clear();
        updateables.clear();
        physicsUpdates.clear();
        newUpdateables.clear();
        particles.clear();
        
        scoreScreen.setClock(player.getTimeInLevel());
        scoreScreen.setDeaths(player.getLifesInLevel());
        // Level names are shown 1-based.
        scoreScreen.setLevelName(String.format("%d", lvlidx+1));
        scoreScreen.show();
        scoreDelay = 1f;
        showScores = true;
    }
    
    private void nextLevel(){
        scoreScreen.hide();
        showScores = false;
        
        // reinitialize world
        world.dispose();
        world = new World(new Vector2(0f, -15f),true);
        world.setContactListener(new CollideListener());
        
        lvlidx++;
        // After the last level, play starts again at the first.
        if (lvlidx >= levelList.length){
            lvlidx = 0;
        }
        
        try {
            level = Level.buildFromFile(levelList[lvlidx]);
            initNewUpdateables();
            player = Player.spawn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    public void moveLastDrawableToFront(){
        // [a, b, c] becomes [c, a, b, c], then [c, a, b]; on an empty list lastElement throws.
        drawables.insertElementAt(drawables.lastElement(), 0);
        drawables.removeElementAt(drawables.size()-1);
    }

}
