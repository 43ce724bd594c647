// Stand-in of an Essentials user: whether the player is away from keyboard.
package com.earth2me.essentials;

public class User {

	private boolean afk;

	public boolean isAfk() {
		return afk;
	}

	public void setAfk(boolean afk) {
		this.afk = afk;
	}
}
