package de.selmero.ggj2014;

import java.util.ArrayList;
import java.util.List;

public abstract class Updateable {
	
	List<Behaviour> behaviours = new ArrayList<Behaviour>();
	
	/** Initializes the Updateable. Should be called by successor */
	public void init() {		
		
	}
	/* called in every frame-update */
	public void update(float deltaTime) {
		runBehaviours(deltaTime);
	}
	
	public void addBehaviour(Behaviour b) {
		behaviours.add(b);
	}
	
	private void runBehaviours(float deltaTime) {
		// Behaviours run in the order added; an overriding update must call super or they stop.
		for(Behaviour b: behaviours) {
			b.run(this, deltaTime);
		}
	}
}
