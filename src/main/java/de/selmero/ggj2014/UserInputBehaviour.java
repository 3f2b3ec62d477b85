/*
 * Per-frame player control: it reads the arrow, WASD and space keys, pushes the player's body
 * sideways with forces and makes it jump with an impulse. It does nothing while the player is
 * dead, and jumping is gated by the ground flag and a short cooldown.
 */
package de.selmero.ggj2014;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;

public class UserInputBehaviour extends Behaviour {
	Vector2 left = new Vector2(-10, 0);
	Vector2 right = new Vector2(10, 0);
	Vector2 jumpImpulse = new Vector2(0, 3.2f);
	float maxSpeed = 6f;
	Player player;
	/* Delay in s to determine jump frequency */
	float jumpDelay = 0f;

	public UserInputBehaviour(Player player) {
		this.player = player;
	}

	@Override
	public void run(Updateable updateable, float deltaTime) {
		
		if(player.isDead())
			return; //do nothing if dead.
		
		jumpDelay -= deltaTime;
		
		// Clamped at zero because the jump test below requires exactly 0.
		if(jumpDelay < 0) jumpDelay = 0;

		
		/* KEYS */
		if (Gdx.input.isKeyPressed(Keys.LEFT) || Gdx.input.isKeyPressed(Keys.A))
		{
			// Pressing away from a blocked side clears the block with '0'.
			if(player.rightBlocked())
				//already moving to right, stop!
				player.setBlockedDirection('0');
			
			if(!player.leftBlocked())
			{
				// The force shrinks as speed nears maxSpeed: at vx = -4 on the ground the factor
				// is 6-4 = 2, giving (-20, 0); at -6 it is zero; in the air it is a tenth.
				player.getBody().applyForceToCenter(
						left.cpy().scl((player.isTouchingGround() ? 1f : 0.1f) * (maxSpeed + player.getBody()
								.getLinearVelocity().x)), true);
				player.isLookingRight = false;
			}
		}
		if (Gdx.input.isKeyPressed(Keys.RIGHT) || Gdx.input.isKeyPressed(Keys.D))
		{
			if(player.leftBlocked())
				//already moving to left, stop!
				player.setBlockedDirection('0');
				
			if(!player.rightBlocked())
			{
				// Moving left at vx = -6 while pressing right gives 6+6 = 12, a (120, 0) push that
				// turns the player around quickly.
				player.getBody().applyForceToCenter(
						right.cpy().scl((player.isTouchingGround() ? 1f : 0.1f) * (maxSpeed - player.getBody()
								.getLinearVelocity().x)), true);
				player.isLookingRight = true;
			}
		}
		if ((Gdx.input.isKeyPressed(Keys.UP) || Gdx.input.isKeyPressed(Keys.W) || Gdx.input.isKeyPressed(Keys.SPACE))
				&& player.isTouchingGround() && jumpDelay == 0f) {
			player.getBody().applyLinearImpulse(jumpImpulse, player.getBody().getWorldCenter(), true);
			// Clearing the ground flag stops a second jump before the next ground contact; the 0.1
			// s delay adds a further guard.
			player.setTouchingGround(false);
			jumpDelay = 0.1f; /* Delay more jumps */
			GGJ2014Game.singleton.soundManager.jump.play();
		}
	}
}
