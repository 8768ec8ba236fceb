/*
 * Animates the title screen colours on a timer: each tick updates step, direction and hold fields
 * on the shared canvas, rebuilds the title and prompt RGB arrays from the current step, and
 * repaints. The first pulse runs while fadeInStep is above zero. The second runs only once
 * fadeInStep is zero and fadeOutStep is above zero.
 */
package com.almeDex;

import java.util.TimerTask;

final class AnimationTask extends TimerTask {
	private final TitleCanvas titleCanvas;

	AnimationTask(TitleCanvas canvas) {
		this.titleCanvas = canvas;
	}

	@Override
	public final void run() {
		if (titleCanvas.animating) {
			if (titleCanvas.fadeInStep > 0) {
				// Rising half of the first pulse: at step 11 the title is {250,165,0} and the
				// prompt {250,250,250}. The step stops at 11 while holdCounter counts up to 10,
				// and only then does the direction flip.
				if (titleCanvas.fadeInStep <= 11 && titleCanvas.fadeInDirection > 0) {
					titleCanvas.titleColor = new int[] {
							30 + (titleCanvas.fadeInStep * 20),
							0 + (titleCanvas.fadeInStep * 15), 0 };
					titleCanvas.promptColor = new int[] {
							30 + (titleCanvas.fadeInStep * 20),
							30 + (titleCanvas.fadeInStep * 20),
							30 + (titleCanvas.fadeInStep * 20) };
					if (titleCanvas.fadeInStep < 11) {
						titleCanvas.fadeInStep++;
					}
					// Hold at full brightness for a while before fading back
					if (titleCanvas.fadeInStep == 11) {
						if (titleCanvas.holdCounter < 10) {
							titleCanvas.holdCounter++;
						} else {
							titleCanvas.fadeInDirection = -1;
						}
					}
				} else if (titleCanvas.fadeInStep > 0 && titleCanvas.fadeInDirection < 0) {
					// The decrement comes before the colour update, so the last falling tick
					// paints step 0, which is {30,0,0}. The next tick then falls through to the
					// second pulse.
					titleCanvas.fadeInStep--;
					titleCanvas.titleColor = new int[] {
							30 + (titleCanvas.fadeInStep * 20),
							0 + (titleCanvas.fadeInStep * 15), 0 };
					titleCanvas.promptColor = new int[] {
							30 + (titleCanvas.fadeInStep * 20),
							30 + (titleCanvas.fadeInStep * 20),
							30 + (titleCanvas.fadeInStep * 20) };
				}
			} else if (titleCanvas.fadeOutStep > 0) {
				// The second pulse climbs 25 per step: step 9 gives title {255,225,0} and prompt
				// {255,255,255}, the brightest colours before the direction flips at 10.
				if (titleCanvas.fadeOutStep < 10 && titleCanvas.fadeOutDirection > 0) {
					titleCanvas.titleColor = new int[] {
							30 + (titleCanvas.fadeOutStep * 25),
							0 + (titleCanvas.fadeOutStep * 25), 0 };
					titleCanvas.promptColor = new int[] {
							30 + (titleCanvas.fadeOutStep * 25),
							30 + (titleCanvas.fadeOutStep * 25),
							30 + (titleCanvas.fadeOutStep * 25) };
					titleCanvas.fadeOutStep++;
					if (titleCanvas.fadeOutStep == 10) {
						titleCanvas.fadeOutDirection = -1;
					}
				} else if (titleCanvas.fadeOutStep > 0 && titleCanvas.fadeOutDirection < 0) {
					titleCanvas.fadeOutStep--;
					titleCanvas.titleColor = new int[] {
							30 + (titleCanvas.fadeOutStep * 25),
							0 + (titleCanvas.fadeOutStep * 25), 0 };
					titleCanvas.promptColor = new int[] {
							30 + (titleCanvas.fadeOutStep * 25),
							30 + (titleCanvas.fadeOutStep * 25),
							30 + (titleCanvas.fadeOutStep * 25) };
				}
			}
			// Repaints the whole canvas on every animating tick, even when no step changed.
			titleCanvas.repaint(0, 0, titleCanvas.getWidth(), titleCanvas.getHeight());
		}
	}
}
