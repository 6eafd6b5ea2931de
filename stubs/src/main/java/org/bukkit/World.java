// Stand-in for Bukkit's World: the plain values of a new world, not the real API.
package org.bukkit;

public class World {
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() { return name; }
	public Location getSpawnLocation() { return new Location(0, 64, 0); }
	public long getTime() { return 0; }
	public boolean hasStorm() { return false; }
	public boolean isThundering() { return false; }
	public int getAmbientSpawnLimit() { return 15; }
	public int getAnimalSpawnLimit() { return 15; }
	public int getWaterAnimalSpawnLimit() { return 5; }
	public int getMonsterSpawnLimit() { return 70; }
	public boolean canGenerateStructures() { return true; }
	public boolean getAllowAnimals() { return true; }
	public boolean getAllowMonsters() { return true; }
	/**
	 * Derived from the name here; Bukkit gives the world's generated or configured seed.
	 */
	public long getSeed() { return name.hashCode(); }
	public Difficulty getDifficulty() { return Difficulty.EASY; }
	public boolean getPVP() { return true; }
}
