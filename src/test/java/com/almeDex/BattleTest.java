/*
 * Plays GameScreen in the headless phone, reached either from the menu's New game after settings
 * are chosen or built directly at a given score, battle number and lives. Fire is held through
 * key-state bits, private fields are read by reflection, and await polls until the battle reaches
 * what a test checks: a score, a lost life, a new current screen or an offered command.
 */
package com.almeDex;

import static com.almeDex.Phone.await;
import static com.almeDex.Phone.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.Test;

/**
 * The battle screen on its own thread, with the keys held as the canvas reads them and the soft
 * keys pressed as the emulator sends them in full screen.
 */
public class BattleTest {
  private Phone phone;
  private MainMIDlet midlet;

  @Before
  public void start() throws Exception {
    phone = new Phone();
    midlet = phone.midlet;
  }

  /**
   * The menu's New game, with the selection on it.
   */
  private GameScreen newGame() throws Exception {
    // -5 is the fire key, which opens the item under the selection.
    phone.press(-5);
    return phone.shows(GameScreen.class);
  }

  /**
   * A battle built as LevelAdvanceTask builds the next one.
   */
  private GameScreen battle(long score, int battleNumber, int lives) throws Exception {
    GameScreen game = new GameScreen(midlet, score, 3, battleNumber, lives, false);
    // The battle is started before it is made current, and shows waits until the event thread has
    // switched to it.
    game.startGame();
    midlet.display.setCurrent(game);
    phone.shows(game);
    return game;
  }

  /**
   * Fires until a shot hits, then waits for the shots in flight to pass the bricks.
   */
  private void assertScoresPerBrick(GameScreen game, int perBrick) throws Exception {
    phone.hold(game, GameCanvas.FIRE_PRESSED);
    await(() -> game.score > 0);
    phone.hold(game, 0);
    // The pause lets shots already fired reach the bricks, so the hidden bricks match the final
    // score: at 75 per brick, three hidden bricks must give 225.
    Thread.sleep(1500);
    int hidden = 0;
    for (Sprite[] row : (Sprite[][]) field(game, "bricks")) {
      for (Sprite brick : row) {
        hidden += brick.isVisible() ? 0 : 1;
      }
    }
    assertEquals(perBrick * hidden, game.score);
  }

  @Test
  public void shotBrickScoresBonusPlusFifty() throws Exception {
    phone.menu();
    // Index 1 is Normal, expected to score 25 plus 50 per brick; the compact test keeps the
    // starting difficulty and expects 50.
    midlet.getSettingsScreen().getDifficultyGroup().setSelectedIndex(1, true);
    assertScoresPerBrick(newGame(), 25 + 50);
  }

  @Test
  public void compactLayoutPlaysWithSmallSprites() throws Exception {
    phone.menu();
    midlet.getSettingsScreen().getScreenModeGroup().setSelectedIndex(1, true);
    GameScreen game = newGame();
    assertEquals(10, ((Sprite) field(game, "player")).getWidth());
    assertScoresPerBrick(game, 50);
  }

  @Test
  public void bombOrEnemyShotCostsALife() throws Exception {
    phone.menu();
    GameScreen bombs = newGame();
    await(() -> bombs.lives < 5);
    assertEquals(4, bombs.lives);
    GameScreen bossOnly = battle(0, 5, 5);
    await(() -> bossOnly.lives < 5);
    assertEquals(4, bossOnly.lives);
  }

  @Test
  public void shotsThatMissLeaveTheBattle() throws Exception {
    // With every brick hidden no shot can hit, so the test waits for three shots in flight,
    // releases fire and expects all of them to leave.
    GameScreen game = battle(0, 1, 5);
    for (Sprite[] row : (Sprite[][]) field(game, "bricks")) {
      for (Sprite brick : row) {
        brick.setVisible(false);
      }
    }
    phone.hold(game, GameCanvas.FIRE_PRESSED);
    Vector shots = (Vector) field(game, "playerShots");
    await(() -> shots.size() > 2);
    phone.hold(game, 0);
    await(() -> shots.isEmpty());
    assertEquals(0, ((Vector) field(game, "enemyShots")).size());
  }

  @Test
  public void stopFreezesTheBattleAndContinueResumesIt() throws Exception {
    phone.menu();
    GameScreen game = newGame();
    Sprite brick = ((Sprite[][]) field(game, "bricks"))[0][0];
    // -6 is the left soft key: the first press stops the battle, so the brick must keep its x over
    // 300 ms, and the second resumes movement.
    phone.press(-6);
    Thread.sleep(200);
    int x = brick.getX();
    Thread.sleep(300);
    assertEquals(x, brick.getX());
    phone.press(-6);
    await(() -> brick.getX() != x);
  }

  @Test
  public void backLeavesTheBattleForTheMenu() throws Exception {
    phone.menu();
    newGame();
    phone.press(-7);
    phone.shows(midlet.getSunnetCanvas());
  }

  @Test
  public void clearedBattleStartsTheNextOne() throws Exception {
    GameScreen game = battle(1000, 9, 20);
    phone.hold(game, GameCanvas.FIRE_PRESSED);
    // Holding fire until the screen changes clears battle 9; the next must be battle 10 at speed
    // 5, carrying over score and lives.
    await(() -> phone.current() != game);
    GameScreen following = (GameScreen) phone.current();
    assertEquals(10, following.battleNumber);
    assertEquals(5, following.speed);
    assertEquals(game.score, following.score);
    assertTrue(game.score >= 1000 + 10 * 100);
    assertEquals(game.lives, following.lives);
  }

  @Test
  public void restartAfterGameOverStartsBattleOneAfresh() throws Exception {
    GameScreen game = battle(300, 3, 1);
    // With one life the battle ends and offers Restart on the left soft key, which gives battle 1
    // with score 0 and 5 lives.
    await(() -> phone.offered("Restart") != null);
    phone.press(-6);
    await(() -> phone.current() != game);
    GameScreen fresh = (GameScreen) phone.current();
    assertEquals(1, fresh.battleNumber);
    assertEquals(0, fresh.score);
    assertEquals(5, fresh.lives);
  }

  @Test
  public void savedScoreGoesIntoTheTableUnderTheTypedName() throws Exception {
    // The store starts empty, so the typed name, saved with the right soft key -7, becomes the
    // first entry.
    midlet.getNamePlayer().getNameField().setString("ann");
    battle(900, 1, 1);
    await(() -> phone.offered("save score") != null);
    phone.press(-7);
    phone.shows(midlet.getHighScoreScreen());
    assertEquals("ann", MainMIDlet.getScore().names[0]);
    assertEquals(900, MainMIDlet.getScore().scores[0]);
  }

  @Test
  public void soundOnGivesABattleWithMusic() throws Exception {
    phone.menu();
    phone.open(1);
    phone.shows(midlet.getSoundScreen());
    // Index 0 is ON; Back shows a newly made MenuCanvas, so it is waited for by class.
    midlet.getSoundScreen().getSoundChoice().setSelectedIndex(0, true);
    phone.command("Back");
    phone.shows(MenuCanvas.class);
    assertTrue(newGame().musicOn);
  }
}
