/*
 * A Timer task that repaints the whole menu canvas while the canvas is shown. Each run also steps
 * animFrameA and animFrameB through 0 to 10, wrapping to 0 after 10.
 */
package com.almeDex;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
  private final MenuCanvas canvas;

  RepaintTask(MenuCanvas canvas) {
    this.canvas = canvas;
  }

  public final void run() {
    if (canvas.isShown()) {
      if (canvas.animFrameA < 10) {
    	  canvas.animFrameA += 1;
      }
      else
    	  canvas.animFrameA  = 0;
      if (canvas.animFrameB < 10) {
    	  canvas.animFrameB += 1;
      }
      else
    	  canvas.animFrameB = 0;
      canvas.repaint(0, 0, canvas.getWidth(), canvas.getHeight());
      Runtime.getRuntime().gc();
    } 
  } 
}
