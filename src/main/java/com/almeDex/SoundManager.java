/*
 * Holds four WAV players loaded from resources beside this class. It offers one-shot playback for
 * three of them, a stop for all four, and two checks that report whether a group of them is
 * silent.
 */
package com.almeDex;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundManager {

	public Player bossExplosionSound;
	public Player chickenDieSound;
	public Player bossDieSound;
	public Player winSound;

	public final Player playBossExplosion() throws MediaException {
		// The stop comes first because MMAPI rejects setLoopCount on a started player. A loop
		// count of 1 plays the clip once.
		bossExplosionSound.stop();
		bossExplosionSound.setLoopCount(1);
		bossExplosionSound.start();
		return bossExplosionSound;
	}

	public final Player playChickenDie() throws MediaException {
		chickenDieSound.stop();
		chickenDieSound.setLoopCount(1);
		chickenDieSound.start();
		return chickenDieSound;
	}

	public final Player playWin() throws MediaException {
		winSound.stop();
		winSound.setLoopCount(1);
		winSound.start();
		return winSound;
	}

	public SoundManager() throws IOException, MediaException {
		// A resource name without a leading slash is looked up relative to this class's package.
		bossExplosionSound = Manager.createPlayer(getClass().getResourceAsStream("bossexplosion.wav"), "audio/x-wav");
		bossDieSound = Manager.createPlayer(getClass().getResourceAsStream("chickbossDie.wav"), "audio/x-wav");
		chickenDieSound = Manager.createPlayer(getClass().getResourceAsStream("chickendie.wav"), "audio/x-wav");
		winSound = Manager.createPlayer(getClass().getResourceAsStream("win3.wav"), "audio/x-wav");
	}

	public final void stopAll() throws MediaException {
		chickenDieSound.stop();
		bossDieSound.stop();
		bossExplosionSound.stop();
		winSound.stop();
	}

	/**
	 * True only when none of bossDie, bossExplosion or win is in the STARTED state; chickenDie is
	 * not checked.
	 */
	public final boolean areEndSoundsIdle() {
		return ((bossDieSound.getState() != Player.STARTED) && (bossExplosionSound.getState() != Player.STARTED) && (winSound.getState() != Player.STARTED));
	}

	public final boolean areChickenSoundsIdle() {
		// Same test over chickenDie, bossDie and win, leaving bossExplosion out.
		return ((chickenDieSound.getState() != Player.STARTED) && (bossDieSound.getState() != Player.STARTED) && (winSound.getState() != Player.STARTED));
	}

}
