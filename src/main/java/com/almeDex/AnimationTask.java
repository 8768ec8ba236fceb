package com.almeDex;

import java.util.TimerTask;

/**
 * Timer task that moves the canvas colour fade one tick per run, then asks for a full repaint
 * while animating.
 */
final class AnimationTask extends TimerTask {
	private final GameCanvas2 gameCanvas2;

	AnimationTask(GameCanvas2 canvas) {
		this.gameCanvas2 = canvas;
	}

	@Override
	public final void run() {
		// Fade-in takes priority; the fade-out branch runs only once fadeInStep has returned to 0.
		if (gameCanvas2.animating) {
			if (gameCanvas2.fadeInStep > 0) {
				if (gameCanvas2.fadeInStep <= 11 && gameCanvas2.fadeInDirection > 0) {
					// At step 11 this gives {250, 165, 0} and grey 250, the brightest values the
					// fade-in reaches.
					gameCanvas2.colorsA = new int[] {
							30 + (gameCanvas2.fadeInStep * 20),
							0 + (gameCanvas2.fadeInStep * 15), 0 };
					gameCanvas2.colorsB = new int[] {
							30 + (gameCanvas2.fadeInStep * 20),
							30 + (gameCanvas2.fadeInStep * 20),
							30 + (gameCanvas2.fadeInStep * 20) };
					if (gameCanvas2.fadeInStep < 11) {
						gameCanvas2.fadeInStep++;
					}
					// Hold at full brightness for a while before fading back
					if (gameCanvas2.fadeInStep == 11) {
						if (gameCanvas2.holdCounter < 10) {
							gameCanvas2.holdCounter++;
						} else {
							gameCanvas2.fadeInDirection = -1;
						}
					}
				} else if (gameCanvas2.fadeInStep > 0 && gameCanvas2.fadeInDirection < 0) {
					// Decrementing before recomputing means the last tick paints step 0: {30, 0,
					// 0} and grey 30.
					gameCanvas2.fadeInStep--;
					gameCanvas2.colorsA = new int[] {
							30 + (gameCanvas2.fadeInStep * 20),
							0 + (gameCanvas2.fadeInStep * 15), 0 };
					gameCanvas2.colorsB = new int[] {
							30 + (gameCanvas2.fadeInStep * 20),
							30 + (gameCanvas2.fadeInStep * 20),
							30 + (gameCanvas2.fadeInStep * 20) };
				}
			} else if (gameCanvas2.fadeOutStep > 0) {
				// Colours use the step before it is incremented, so the peak is step 9: 30 + 9*25
				// = 255, still within 0-255.
				if (gameCanvas2.fadeOutStep < 10 && gameCanvas2.fadeOutDirection > 0) {
					gameCanvas2.colorsA = new int[] {
							30 + (gameCanvas2.fadeOutStep * 25),
							0 + (gameCanvas2.fadeOutStep * 25), 0 };
					gameCanvas2.colorsB = new int[] {
							30 + (gameCanvas2.fadeOutStep * 25),
							30 + (gameCanvas2.fadeOutStep * 25),
							30 + (gameCanvas2.fadeOutStep * 25) };
					gameCanvas2.fadeOutStep++;
					if (gameCanvas2.fadeOutStep == 10) {
						gameCanvas2.fadeOutDirection = -1;
					}
				} else if (gameCanvas2.fadeOutStep > 0 && gameCanvas2.fadeOutDirection < 0) {
					gameCanvas2.fadeOutStep--;
					gameCanvas2.colorsA = new int[] {
							30 + (gameCanvas2.fadeOutStep * 25),
							0 + (gameCanvas2.fadeOutStep * 25), 0 };
					gameCanvas2.colorsB = new int[] {
							30 + (gameCanvas2.fadeOutStep * 25),
							30 + (gameCanvas2.fadeOutStep * 25),
							30 + (gameCanvas2.fadeOutStep * 25) };
				}
			}
			gameCanvas2.repaint(0, 0, gameCanvas2.getWidth(), gameCanvas2.getHeight());
		}
	}
}
