package com.almeDex;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs on a Timer thread, which it ends. Builds the next battle's GameScreen carrying over score,
 * speed, lives and music setting.
 */
final class LevelAdvanceTask extends TimerTask {
  private final GameScreen game;
  private final Timer timer;

  LevelAdvanceTask(GameScreen game, Timer timer) {
    this.game = game;
    this.timer = timer;
  }

  public final void run() {
    timer.cancel();
    try {
      // Speed rises by 2 only when phase is 0; otherwise the next battle keeps the current speed.
      if (game.phase == 0) {
    	  game.speed = (game.speed + 2);
      }      
      GameScreen nextGameScreen = new GameScreen(game.midlet, game.score, game.speed, game.battleNumber + 1, game.lives, game.musicOn);
      nextGameScreen.startGame();
      game.midlet.display.setCurrent(nextGameScreen);
    } catch (Exception e) {
      e.printStackTrace();
    } 
  } 
}
