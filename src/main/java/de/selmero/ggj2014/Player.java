/*
 * The player character, a dynamic circle of radius 0.49 that dies automatically when an
 * eight-second countdown runs out. Dying sprays gore, places two blood splashes and queues a
 * physics update that freezes the body as a static sensor. isDead reads that sensor flag, so the
 * dead state begins only once the queued update runs. After one second dead, respawn reverses
 * those body changes at the level's current spawn position. Each update picks an animation from
 * ground contact, speed and facing, and tracks times and deaths per level and, in static fields,
 * per game.
 */
package de.selmero.ggj2014;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;

public class Player extends Entity {

    /**
     * Seconds alive before a forced death.
     */
    public static final float COUNT_DOWN = 8;

    /**
     * Seconds spent dead before an automatic respawn.
     */
    public static final float RESPAWN = 1;

    public static final int NUM_PARTICLES = 5;

    /**
     * 0 means on ground, -1 means airborne, and a positive value is a grace timer that update
     * counts down to 0.
     */
    private float touchingGround = 0.0f;

    public boolean isLookingRight = true;
    
    private float remainingSecs;
    
    private float respawnSecs;
    
    /**
     * 'l' or 'r' blocks that side; the '0' set in init matches neither.
     */
    private char blockedDirection;
    
    private static final String[] ANIMATIONS = { "data/PlayerIdle.png",
            "player_walk_left", "player_walk_right", "player_jump" };
    private final Animation countDown;
    
    Animation idleRight;
    Animation idleLeft;
    Animation runLeft;
    Animation runRight;
    Animation jumpLeft;
    Animation jumpRight;
    
    private float timeInLevel;
    private static float timeInGame;
    private int lifesInLevel;
    private static int lifesInGame;

    /**
     * 
     * @param x -  x-position
     * @param y - y-position
     */
    public Player(float x, float y) {
        // No animation is passed here; the constructor sets idleRight once all animations exist.
        super((Animation) null, new Physics(x, y, 0.49f, true, 0.0f));
        
        countDown = new Animation("data/countDown.png", 32, 1.0f);
        countDown.disableLoop();
        idleRight = new Animation("data/PlayerIdle.png", TILE_SIZE_IN_PX);
        idleLeft = new Animation("data/PlayerIdleLeft.png", TILE_SIZE_IN_PX);
        runLeft = new Animation("data/PlayerRunLeft.png", TILE_SIZE_IN_PX, 0.075f);
        runRight = new Animation("data/PlayerRunRight.png", TILE_SIZE_IN_PX, 0.075f);
        jumpLeft = new Animation("data/PlayerJumpLeft.png", TILE_SIZE_IN_PX, 0.15f);
        jumpRight = new Animation("data/PlayerJumpRight.png", TILE_SIZE_IN_PX, 0.15f);
        
        setAnimation(idleRight);
    }

    @Override
    public void init() {
        super.init();

        // High friction on the single circle fixture, set after super.init.
        getBody().getFixtureList().get(0).setFriction(5f);
        blockedDirection = '0';
    }

    @Override
    public void draw(Batch batch) {
    	if(!isDead()) {
    		super.draw(batch);
    		// The countdown is drawn one unit above the player.
    		countDown.draw(batch, getX() * GGJ2014Game.BOX_TO_SCREEN, (getY() + 1) * GGJ2014Game.BOX_TO_SCREEN);
    	}
    }

    private static Filter filter;

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter();
            filter.categoryBits = Physics.PLAYER;
            /*
             * What can the player collide with?
             * Everything he should walk on and also everything he
             * should die from.
             */
            filter.maskBits = Physics.GROUND | Physics.HAZARD | Physics.TRIGGER;
        }

        return filter;
    }
    
    /**
     * @return true - the player is touching ground
     */
    public boolean isTouchingGround() {
        // True only when the value is exactly 0, so during the positive grace period the player
        // still counts as airborne.
        if (touchingGround == 0) {
            return true;
        } else {
            return false;
        }
    }
    
    public void setTouchingGround(boolean touchingGround) {
        // From -1, true sets about 0.017 s, so a landing takes effect after roughly one frame at
        // 60 fps. When the value is already 0 it stays 0, so repeated true calls do not restart
        // the delay.
        if (this.touchingGround != 0 && touchingGround==true) {
            this.touchingGround = 1f / 59f;
        }
        if (touchingGround==false) {
            this.touchingGround = -1;
        }
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        // timeInGame is static, so it is shared by all Player instances and also grows while dead.
        timeInGame += deltaTime;
        timeInLevel += deltaTime;
        
        if(!isDead()) {
        	remainingSecs -= deltaTime;
        	if(remainingSecs <= 0) {
        		// Passes the current velocity, so the gore flies in the direction of movement.
        		die(null, getBody().getLinearVelocity());
        	}
        }
        
        // This is a separate check rather than an else: die only queues the sensor change, so
        // isDead stays false for the rest of this call.
        if(isDead()) {
        	respawnSecs -= deltaTime;
        	if(respawnSecs <= 0) {
        		respawn();
        	}
        }
        
        if(touchingGround > 0)
        {
        	if(deltaTime > touchingGround)
        	{
        		touchingGround = 0;
        	}
        	else
        	{
        		touchingGround -= deltaTime;
        	}
        }
        
        // R respawns at any time, alive or dead; the countdown is reset inside the queued update.
        if (Gdx.input.isKeyPressed(Input.Keys.R)) {
        	respawn();
        	
        }
        
        countDown.update(deltaTime);

        // Airborne selects a jump animation, and squared speed below 1 (speed below 1) on the
        // ground selects idle; anything else runs, each facing isLookingRight.
        if (isTouchingGround() == false) {
            if (isLookingRight)
                setAnimation(jumpRight);
            else
                setAnimation(jumpLeft);
        } else if (getBody().getLinearVelocity().len2() < 1.0f
                && isTouchingGround()) {
            if (!isLookingRight)
                setAnimation(idleLeft);
            else
                setAnimation(idleRight);
        } else {
            if (isLookingRight)
                setAnimation(runRight);
            else
                setAnimation(runLeft);
        }
    }
    
    /**
     * Reads the level's current spawn position, so that position must be set first. Only the
     * per-level counters are reset; the static per-game ones carry on.
     */
    public static Player spawn() {
    	float x = GGJ2014Game.singleton.getLevel().getCurrentSpawnPosition().getX();
    	float y = GGJ2014Game.singleton.getLevel().getCurrentSpawnPosition().getY();
        Player player = new Player(x, y);
		player.addBehaviour(new UserInputBehaviour(player));
    	GGJ2014Game.singleton.cameraCenter = player;
    	player.remainingSecs = COUNT_DOWN;
    	player.timeInLevel = 0.0f;
    	player.lifesInLevel = 0;
    	return player;
    }
    
    public void die(final Entity killer) {
    	die(killer, null);
    }
    
	/**
	 * Counts a death, then emits NUM_PARTICLES particles from v, each scaled by 0.7 to 2.0 and
	 * rotated by ±20 degrees. A null or slow v (speed below 1) becomes (0, 3.5) with ±60 degrees,
	 * so a scale of 2 gives speeds up to 7.
	 */
	public void die(final Entity killer, Vector2 v) {
		lifesInLevel++;
		lifesInGame++;
		float minS = 0.7f;
		float maxS = 2.0f;
		float minR = -20f;
		float maxR = 20f;
		if(v == null || v.len2() < 1.0f) {
			v = new Vector2(0, 3.5f);
			minR = -60;
			maxR = 60;
		}
		for(int i = 0; i < NUM_PARTICLES; i++) {
			Vector2 vp = v.cpy();			
			vp.scl(GGJ2014Game.rand(minS, maxS));
			vp.rotate(GGJ2014Game.rand(minR, maxR));
			GGJ2014Game.singleton.particles.getParticle(getX(), getY(), vp);
		}
		
		// The splashes sit half a unit above the centre when airborne and at the centre when on
		// ground, at x − 0.5 and x + 0.5.
		float bsY = this.getY() + 0.5f;
		
		if(this.isTouchingGround()) {
			bsY = this.getY();
		}
		
		GGJ2014Game.singleton.particles.getBloodSplash(BloodSplash.Direction.LEFT, getX() - 0.5f, bsY);
		GGJ2014Game.singleton.particles.getBloodSplash(BloodSplash.Direction.RIGHT, getX() + 0.5f, bsY);
		
    	final Body b = getBody();
		
		// The body is changed through a queued physics update. The camera moves to the killer only
		// when one is given; a countdown death passes null.
		GGJ2014Game.singleton.addPhysicsUpdate(new Runnable() {
			@Override
			public void run() {
				b.setLinearVelocity(0, 0);
		    	b.getFixtureList().get(0).setSensor(true);
		    	b.setType(BodyDef.BodyType.StaticBody);
		    	if(killer != null)
		    		GGJ2014Game.singleton.cameraCenter = killer;
		    	setAnimation(null);
			}
		});
		
		GGJ2014Game.singleton.soundManager.die.play();
		respawnSecs = RESPAWN;
	}
    
    /**
     * The countdown animation restarts at once, while moving the body, turning the sensor off,
     * making it dynamic and resetting remainingSecs all happen in the queued update.
     */
    public void respawn() {
    	final float x = GGJ2014Game.singleton.getLevel().getCurrentSpawnPosition().getX();
    	final float y = GGJ2014Game.singleton.getLevel().getCurrentSpawnPosition().getY();
    	final Player p = this;
    	this.countDown.reset();
    	
    	GGJ2014Game.singleton.addPhysicsUpdate(new Runnable() {
			@Override
			public void run() {
				p.getBody().setTransform(x, y, 0);
		    	p.getBody().getFixtureList().get(0).setSensor(false);
				p.getBody().setType(BodyDef.BodyType.DynamicBody);
				setAnimation(idleRight);
				GGJ2014Game.singleton.cameraCenter = p;
		    	p.remainingSecs = COUNT_DOWN;
			}
		});
    }

	/**
	 * Relies on the first fixture's sensor flag, which die sets and respawn clears.
	 */
	public boolean isDead() {
		return getBody().getFixtureList().get(0).isSensor();
	}
	
	public boolean leftBlocked() {
		if(this.blockedDirection == 'l') {
			return true;
		}
		return false;
	}
	
	public boolean rightBlocked() {
		if(this.blockedDirection == 'r') {
			return true;
		}
		
		return false;
	}
	
	public void setBlockedDirection(char direction) {
		this.blockedDirection = direction;
	}

	public int getLifesInLevel() {
		return lifesInLevel;
	}

	public int getLifesInGame() {
		return lifesInGame;
	}

	public float getTimeInLevel() {
		return timeInLevel;
	}

	public float getTimeInGame() {
		return timeInGame;
	}
	
	
}
