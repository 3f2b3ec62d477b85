/*
 * Recycles a fixed ring of 256 gore particles and keeps one blood splash per direction.
 * getParticle creates a particle when the slot at idx is empty; otherwise it reuses that slot's
 * particle by queueing a physics update that moves it and sets its velocity. It then advances idx,
 * wrapping to 0. clear drops every reference, so later requests build new objects again.
 */
package de.selmero.ggj2014;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.Arrays;

public class ParticlePool {
	public static final int MAX_PARTICLES = 256;
	private final Particle[] particles = new Particle[MAX_PARTICLES];
	private int idx = 0;
	
	private BloodSplash bsLeft;
	private BloodSplash bsRight;
	
	public Particle getParticle(final float x, final float y, final Vector2 v) {
		Particle p = null;
		
		if(particles[idx] == null) {
			// Chooses one of four gore textures uniformly at random. Type 0 uses the default
			// texture at size 0.1, and the other three use size 0.05.
			int goreType = GGJ2014Game.singleton.rnd.nextInt(4);
			if(goreType == 0) {
				p = new Particle(Particle.DEFAULT_TEXTURE, x, y, 0.1f, v);
			} else if(goreType == 1) {
				p = new Particle("data/GoreParticle2.png", x, y, 0.05f, v);
			} else if(goreType == 2) {
				p = new Particle("data/GoreParticle3.png", x, y, 0.05f, v);
			} else {
				p = new Particle("data/GoreParticle4.png", x, y, 0.05f, v);
			}
			particles[idx] = p;
		} else {
			p = particles[idx];
			final Body b = p.getBody();
			GGJ2014Game.singleton.addPhysicsUpdate(new Runnable() {
				@Override
				public void run() {
					b.setTransform(x, y, 0);
					b.setLinearVelocity(v);
				}
			});
		}
			
		// After slot 255 is filled, idx wraps to 0, so the 257th request moves the first particle
		// instead of creating one.
		if(idx + 1 == particles.length) {
			idx = 0;
		} else {
			idx += 1;
		}
		
		return p;
	}
	
	public BloodSplash getBloodSplash(BloodSplash.Direction d, float x, float y) {
		switch(d) {
		case LEFT: bsLeft = getBs(bsLeft, d, x, y); return bsLeft;
		case RIGHT: bsRight = getBs(bsRight, d, x, y); return bsRight;
		}
		// Reached only for a direction other than LEFT or RIGHT. The assert fails only when
		// assertions are enabled; otherwise null is returned.
		assert (false == true);
		return null;
	}
	
	private BloodSplash getBs(BloodSplash bs, BloodSplash.Direction d, float x, float y) {
		if(bs == null) {
			return new BloodSplash(d, x, y);
		} else {
			final Body b = bs.getBody();
			GGJ2014Game.singleton.addPhysicsUpdate(new Runnable() {
				@Override
				public void run() {
					if(b == null) return;
					b.setTransform(x, y, 0);
				}
			});
			// Restarts the splash's first animation so that a reused splash plays from its
			// beginning.
			bs.getAnimations().iterator().next().reset();
			return bs;
		}
	}
	
	/**
	 * Only drops references and resets the ring index; it does not touch bodies already in the
	 * world.
	 */
	public void clear() {
		bsLeft = null;
		bsRight = null;
		idx = 0;
		Arrays.fill(particles, null);
	}
}
