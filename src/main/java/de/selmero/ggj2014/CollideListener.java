/*
 * Box2D contact callback that turns the start of each contact into game events. beginContact reads
 * the Entity stored as each body's user data, gives a player priority over a particle, and ignores
 * contacts involving neither. Player contacts set the spawn point, finish the level, launch from a
 * catapult, kill on other hazards or record which side a wall blocks; particle contacts stain
 * tiles and play a sound. checkDirection maps the angle between two bodies to a compass surface.
 */
package de.selmero.ggj2014;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

public class CollideListener implements ContactListener{

    @Override
    public void beginContact(final Contact contact) {
        final Body b1 = contact.getFixtureA().getBody();
        final Body b2 = contact.getFixtureB().getBody();
        
        final Entity e1 = (Entity)b1.getUserData();
        final Entity e2 = (Entity)b2.getUserData();
        
        // The player is tested first, so a player touching a particle is routed to
        // handlePlayerCollision with the particle as the other entity.
        if (e1 instanceof Player){
            handlePlayerCollision((Player)e1, e2, contact);
        }
        else if (e2 instanceof Player){
            handlePlayerCollision((Player)e2, e1, contact);
        }
        else if (e1 instanceof Particle){
            handleParticleCollision((Particle)e1, e2);
        }
        else if (e2 instanceof Particle){
            handleParticleCollision((Particle)e2, e1);
        }
    }
    
    private void handleParticleCollision(final Particle particle, final Entity e){
        if (e instanceof Tile){
            // TODO: check material
            final Tile t = (Tile) e;
            // checkDirection names the face of the tile turned toward the particle, e.g. a
            // particle directly below the tile gives SOUTH.
            t.addBlood(checkDirection(particle, e));
            
            GGJ2014Game.singleton.soundManager.particle.play();
        }
    }
    
    private void handlePlayerCollision(final Player player, final Entity e, final Contact contact){
        // events get ignored, if the player is dead
        if (player.isDead()){
            return;
        }
        
        if (e instanceof SpawnPosition){
            GGJ2014Game.singleton.getLevel().setCurrentSpawnPosition(
                    (SpawnPosition) e);
        }
        
        if (e instanceof Destination){
            GGJ2014Game.singleton.setFinishedLevel();
        }
        
        // Catapult is tested before Hazard because it is also a Hazard; instead of killing, it
        // bloods the pad, pushes the player up with an impulse of 10 and plays a sound.
        if (e instanceof Catapult){
            final Body body = player.getBody();
            // TODO: check collision direction
            ((Hazard) e).addBlood(CollisionSurface.NORTH);
            
            // "jump" TODO: optimze, check direction!
            body.applyLinearImpulse(new Vector2(0f, 10f),
                    body.getWorldCenter(), true);
            
            GGJ2014Game.singleton.soundManager.catapult.play();
        }
        else if (e instanceof Hazard){
            ((Hazard) e).addBlood(CollisionSurface.NORTH);
            final Vector2 v = player.getBody().getLinearVelocity();
            player.die(e, v);            
        }
        else if (e instanceof Wall){
            // The surface is the player's side facing the wall: SOUTH means the player stands on
            // it, EAST means the wall is to its right, WEST to its left.
            switch(checkDirection(e, player)){
                case SOUTH:
                    player.setTouchingGround(true);
                    player.setBlockedDirection('0');
                    break;
                case EAST:
                    player.setBlockedDirection('r');
                    break;
                case WEST:
                    player.setBlockedDirection('l');
                    break;
                // NORTH, the player touching a wall from below, changes nothing.
                default:;
            }
        }
    }
    
    public CollisionSurface checkDirection(final Entity e1, final Entity e2){
        final Vector2 pPos = e1.getBody().getWorldCenter();
        final Vector2 ePos = e2.getBody().getWorldCenter();
        
        // atan2 gets dx first, so 0 degrees points up and angles grow clockwise: dx=1, dy=0 gives
        // 90 and WEST; dx=0, dy=-1 gives 180 and NORTH; dx=-1, dy=0 gives -90, shifted to 270 and
        // EAST.
        float angle = (float)Math.toDegrees(Math.atan2(ePos.x - pPos.x, ePos.y - pPos.y));
        if(angle < 0){
            angle += 360;
        }

        if (angle < 45){
            return CollisionSurface.SOUTH;
        }

        if (angle < 135){
            return CollisionSurface.WEST;
        }
        
        if (angle < 225){
            return CollisionSurface.NORTH;
        }
        
        if (angle < 315){
            return CollisionSurface.EAST;
        }
        
        // Angles from 315 up to 360 wrap back to SOUTH, closing the quarter centred on 0.
        return CollisionSurface.SOUTH;
    }
    
    public enum CollisionSurface {NORTH, SOUTH, EAST, WEST};
    
    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

}
