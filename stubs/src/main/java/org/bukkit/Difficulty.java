// Stand-in for Bukkit's Difficulty: not the real API.
package org.bukkit;

public enum Difficulty {
	PEACEFUL, EASY, NORMAL, HARD;

	public int getValue() {
		return ordinal();
	}
}
