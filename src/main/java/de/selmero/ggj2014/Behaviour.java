/*
 * Per-frame step that run applies to an Updateable, given elapsed seconds.
 */
package de.selmero.ggj2014;

public abstract class Behaviour {
    public abstract void run(final Updateable u, final float dTime);
}
