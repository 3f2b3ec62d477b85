/*
 * Parses a text grid into game objects, where each character picks an object type placed at its
 * column and at a height counted up from the bottom row. The constructor is private, so
 * buildFromFile is the only way to get a Level. It keeps walls and spawn positions in a list,
 * fails unless exactly one 'P' start position exists, and aligns each hazard to a neighbouring
 * '#'. The current spawn position can be replaced later and is read by Player.spawn and respawn.
 */
package de.selmero.ggj2014;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.LinkedList;

public class Level extends Updateable implements Drawable {
	private final int height;
	private final int width;
	private final LinkedList<Entity> entities;
	private SpawnPosition currentSpawnPosition;
	private final int bodyCount;
	
	
	private Level(int height, int width, LinkedList<Entity> entities, SpawnPosition p) {
		this.height = height;
		this.width = width;
		this.entities = entities;
		this.currentSpawnPosition = p;
		this.bodyCount = 0;
	}
	
	public static Level buildFromFile(String filename) throws Exception {
		LinkedList<Entity> entities = new LinkedList<Entity>();
		SpawnPosition currentSpawnPosition = null;

		FileHandle fh = Gdx.files.internal(filename);
		String rawlvl = fh.readString();
		// The split accepts both \n and \r\n endings. Height is the line count and width the
		// longest line, so lines of different lengths are allowed.
		String[] rawlvllines = rawlvl.split("\\r?\\n");
		int height = rawlvllines.length;
		int width = 0;
		
		for(int i = 0; i < height; i++) {
			String line = rawlvllines[i];
			if(width < line.length()) width = line.length();
			for(int j = 0; j < line.length(); j++) {
				char c = line.charAt(j);
				if(String.valueOf(c).equals("#")) {
					// Rows are flipped so that y grows upward. In a 3-line file the first line
					// gets y = 3 and the last gets y = 1, while x is the column index.
					Wall w = new Wall(j, height - i);
					entities.add(w);
				} else if(String.valueOf(c).equals("P")) {
					SpawnPosition p = new SpawnPosition(j, height - i);
                    entities.add(p);
					
					if(currentSpawnPosition != null) {
						throw new Exception("Only one start position P allowed per level!");
					}
					
					currentSpawnPosition = p;
				} else if(String.valueOf(c).equals("S")) {
					SpawnPosition p = new SpawnPosition(j, height - i);
                    entities.add(p);
				} else if(String.valueOf(c).equals("o")) {
					// Hazards and the destination are constructed but not added to entities; only
					// walls and spawn positions go into the list.
					Saw s = new Saw(j, height - i);
					findAlignment(s, rawlvllines, i, j);
				} else if(String.valueOf(c).equals("s")) {
					SingleSpike s = new SingleSpike(j, height - i);
					findAlignment(s, rawlvllines, i, j);
				} else if(String.valueOf(c).equals("m")) {
					Masher m = new Masher(j, height - i);
					findAlignment(m, rawlvllines, i, j);
				} else if(String.valueOf(c).equals("b")) {
					BearTrap b = new BearTrap(j, height - i);
					findAlignment(b, rawlvllines, i, j);
				} else if(String.valueOf(c).equals("c")) {
					Catapult cat = new Catapult(j, height - i);
					findAlignment(cat, rawlvllines, i, j);
				} else if(String.valueOf(c).equals("D")) {
					new Destination(j, height - i);
				} else if(String.valueOf(c).equals("O")) {
					GiantSaw s = new GiantSaw(j, height - i);
					findAlignment(s, rawlvllines, i, j);
					GGJ2014Game.singleton.moveLastDrawableToFront();
				}
			}
		}
		
		// A file without 'P' fails here, after every other object has already been constructed.
		if(currentSpawnPosition == null) {
			throw new Exception("No start position defined!!!");
		}
		
		return new Level(height, width, entities, currentSpawnPosition);
	}
	
	/**
	 * Checks the four neighbours in a fixed order, and the first '#' wins: below gives SOUTH,
	 * above NORTH, right EAST, left WEST. For example, a saw with walls both below and to its
	 * right gets SOUTH. The length checks guard against neighbour lines that are shorter than
	 * column j.
	 */
	private static void findAlignment(Hazard h, String[] rawlvllines, int i, int j) {
		if(rawlvllines.length > i + 1 && rawlvllines[i + 1].length() > j && String.valueOf(rawlvllines[i + 1].charAt(j)).equals("#")) {
			h.setAlignment(Hazard.Alignment.SOUTH);
		} else if(i - 1 >= 0 && rawlvllines[i - 1].length() > j && String.valueOf(rawlvllines[i - 1].charAt(j)).equals("#")) {
			h.setAlignment(Hazard.Alignment.NORTH);
		} else if(rawlvllines[i].length() > j + 1 && String.valueOf(rawlvllines[i].charAt(j + 1)).equals("#")) {
			h.setAlignment(Hazard.Alignment.EAST);
		} else if(j - 1 >= 0 && String.valueOf(rawlvllines[i].charAt(j - 1)).equals("#")) {
			h.setAlignment(Hazard.Alignment.WEST);
		}
	}
	
	@Override
	public void draw(Batch batch) {
	}

	public SpawnPosition getCurrentSpawnPosition() {
		return currentSpawnPosition;
	}

	public void setCurrentSpawnPosition(SpawnPosition p) {
		this.currentSpawnPosition = p;
	}
}
