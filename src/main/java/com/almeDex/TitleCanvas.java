/*
 * Paints two centred lines on black in colours held in package fields, which a timer task started
 * by the constructor steps every 100 ms; a key press stops the timer and shows the name form.
 */
package com.almeDex;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Title canvas: two lines on black that AnimationTask fades in and out. Any key leads to the name
 * form.
 */
public final class TitleCanvas extends Canvas {
	boolean animating = true;
	int fadeInStep = 1;
	int fadeInDirection = 1;
	int holdCounter = 0;
	int fadeOutStep = 1;
	int fadeOutDirection = 1;
	/**
	 * paint reads these RGB values on every repaint, and setColor throws IllegalArgumentException
	 * for one outside 0 to 255; they start dark, the title red and the prompt grey.
	 */
	int[] titleColor = new int[] {30, 0, 0};
	int[] promptColor = new int[] {30, 30, 30};
	private MainMIDlet midlet;
	private Timer timer = new Timer();

	public TitleCanvas(MainMIDlet midlet) {
		this.midlet = midlet;
		timer.schedule(new AnimationTask(this), 0, 100);
	}

	protected final void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(titleColor[0], titleColor[1], titleColor[2]);
		g.drawString("BATTLE", getWidth() / 2, getHeight() / 2 - 20, Graphics.TOP | Graphics.HCENTER);
		g.setColor(promptColor[0], promptColor[1], promptColor[2]);
		g.drawString("PRESS ANY KEY", getWidth() / 2, getHeight() / 2 + 5, Graphics.TOP | Graphics.HCENTER);
	}

	protected final void keyPressed(int keyCode) {
		// A later press cancels again, which Timer ignores, and shows the name form once more.
		timer.cancel();
		Runtime.getRuntime().gc();
		midlet.display.setCurrent(midlet.getNamePlayer());
	}
}
