/*
 * Behaviour that owns an entity's Box2D body and copies the body position into the entity on every
 * run. Both constructors only build a shape; creating the body and fixture is queued through
 * addPhysicsUpdate, so body stays null until that update has run. The bit constants are combined
 * in entities' filters as Box2D category and mask bits.
 */
package de.selmero.ggj2014;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

public class Physics extends Behaviour {
	
	/**
	 * Each constant is a distinct power of two, so the values can be ORed together, e.g. GROUND |
	 * HAZARD = 0xA.
	 */
	public static final int GROUND = 0x2;
	public static final int PLAYER = 0x4;
	public static final int HAZARD = 0x8;
	public static final int PARTICLE = 0x10;
	public static final int TRIGGER = 0x20;
	
	Body body;
	
    private void init(final float x, final float y, final Shape shape, final boolean dynamic, final float bouncyness) {
		GGJ2014Game.singleton.addPhysicsUpdate(new Runnable() {
			@Override
			public void run() {
				BodyDef bodyDef = new BodyDef();
				// Non-dynamic bodies keep the BodyDef default type, which in Box2D is static.
				if(dynamic) {
					bodyDef.type = BodyDef.BodyType.DynamicBody;
				}
				bodyDef.position.set(x, y);
				bodyDef.fixedRotation = true;
				Physics.this.body = GGJ2014Game.singleton.getWorld().createBody(bodyDef);
				
				FixtureDef fixtureDef = new FixtureDef();
				fixtureDef.shape = shape;
				fixtureDef.density = 0.5f;
				fixtureDef.friction = 0.4f;
				fixtureDef.restitution = bouncyness;
				
				Physics.this.body.createFixture(fixtureDef);
				// Box2D copies the shape into the fixture, so the native shape is released here
				// once used. The same shape must therefore not be passed to init twice.
				shape.dispose();
			}
		});
	}
    
	Physics(float x, float y, float radius, final boolean dynamic, final float bouncyness) {
		
		CircleShape circle = new CircleShape();
		circle.setRadius(radius);
		
		init(x, y, circle, dynamic, bouncyness);
	}
	
	Physics(float x, float y, float width, float height, final boolean dynamic, final float bouncyness) {
		PolygonShape rect = new PolygonShape();
		Vector2[] vertices = new Vector2[4];
		// The rectangle is centred on the body origin; width 1 and height 1 give corners at ±0.5.
		vertices[0] = new Vector2(-width / 2, -height / 2);
		vertices[1] = new Vector2(width / 2, -height / 2);
		vertices[2] = new Vector2(width / 2, height / 2);
		vertices[3] = new Vector2(-width / 2, height / 2);
		
		rect.set(vertices);
		
		init(x, y, rect, dynamic, bouncyness);
	}
	
	@Override
	public void run(Updateable u, float deltaTime) {
		// Assumes the updateable is an Entity and that the queued body creation has already run,
		// otherwise body is null.
		Entity e = (Entity)u;
		e.setX(body.getPosition().x);
		e.setY(body.getPosition().y);
	}
	
	Body getBody() {
		return this.body;
	}
}
