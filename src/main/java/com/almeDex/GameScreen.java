/*
 * Runs one battle of a vertical shooter on a MIDP GameCanvas. The constructor builds the player, a
 * brick grid, one bomb per column and two bosses into a LayerManager, sized for a large or compact
 * screen, and picks a phase from battleNumber % 9. startGame starts a thread whose run loop, about
 * every 75 ms, moves and tests the sprites the phase uses, draws the score bar and layers, and
 * calls endGame once the phase's goal is met. Commands and soft keys pause, resume, restart, go
 * back or save the score. releaseResources nulls every sprite, so no frame may run after it.
 */
package com.almeDex;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameScreen extends GameCanvas implements Runnable, CommandListener {

  /**
   * Hidden for one frame when hit; the next frame of run shows it again.
   */
  private Sprite player;
  private Sprite playerFlame;
  /**
   * rows by columns grid; a brick counts as alive only while visible, and shots hide it.
   */
  private Sprite bricks[][];
  /**
   * One bomb per column index; frame 6 marks a bomb that is idle or has finished exploding, and
   * frame 0 one that is falling.
   */
  private Sprite bombs[];
  private Sprite leftBoss;
  private Sprite rightBoss;

  /**
   * run loops only while the running thread is this one, so setting it to null (game over, or
   * releaseResources) ends the loop at its next check; run also reads null as game over.
   */
  private Thread gameThread = null;
  /**
   * Pause flag: while false, run skips the update and drawing but keeps waiting out each frame.
   */
  private boolean running;
  /**
   * Bricks not yet shot; phases 1 to 4 end the battle when it reaches 0.
   */
  private int enemyCount;
  /**
   * Base fall rate: dropBombs gets it as is, and moveEnemyShots gets it plus 2.
   */
  public int speed;
  public long score;
  private Random random = new Random();

  private Vector playerShots = new Vector();
  private Vector enemyShots = new Vector();

  private Command saveScoreCommand = new Command("save score", Command.OK,
      1);

  private Command stopCommand = new Command("Stop", Command.STOP, 1);
  private Command continueCommand = new Command("Continue", Command.OK, 1);
  private Command restartCommand = new Command("Restart", Command.OK, 1);
  private Command backCommand = new Command("Back", Command.BACK, 0);

  /**
   * Each boss hit subtracts 50, so ten hits take 500 to exactly 0, the value run and
   * updatePlayerShots test for.
   */
  private long leftBossHealth = 500;
  private long rightBossHealth = 500;

  private ImageBank spriteFactory = new ImageBank();
  private LayerManager layers = new LayerManager();

  /**
   * Large layout sizes: a 240 by 320 screen gives 8 columns and 4 rows; the constructor replaces
   * both for the compact layout.
   */
  private int columns = getWidth() / 30;
  private int rows = getHeight() / 69;
  public int battleNumber;
  public int phase;
  public MainMIDlet midlet;
  public int lives;
  public boolean musicOn;
  private boolean compactLayout = false;

  /**
   * Starts at 5 so the first press fires; see movePlayer for the five-frame rhythm.
   */
  private int shotCooldown = 5;
  /**
   * Shared by every brick: the first brick to reach an edge flips the direction for the whole
   * grid.
   */
  private boolean bricksMovingLeft = true;
  private boolean bricksMovingUp = true;
  /**
   * Both bosses share these two flags; only moveLeftBoss changes them, and moveRightBoss mirrors
   * them.
   */
  private boolean bossMovingRight = true;
  private boolean bossMovingDown = true;

  public GameScreen(MainMIDlet midlet, long score, int speed, int battleNumber,
      int lives, boolean musicOn) throws IOException, MediaException {
    // Passing true suppresses key events for game keys, which are read by polling getKeyStates in
    // movePlayer; the soft keys still reach keyPressed.
    super(true);
    setFullScreenMode(true);

    this.midlet = midlet;
    this.lives = lives;
    this.musicOn = musicOn;

    this.score = score;
    this.speed = speed;
    this.battleNumber = battleNumber;
    // Phases cycle every nine battles: battle 1 plays phase 1, battle 9 plays phase 0, and battle
    // 14 plays phase 5.
    phase = this.battleNumber % 9;
    running = true;

    enemyCount = rows * columns;

    addCommand(stopCommand);
    addCommand(backCommand);
    setCommandListener(this);

    // The compact sizes must be set before initSmallScreen, because it sizes the brick and bomb
    // arrays from rows and columns. For example, a 128-pixel-wide screen gets 4 rows of 6 columns.
    if (!midlet.screenMode) {
      compactLayout = true;
      rows = 4;
      columns = getWidth() / 20;
      enemyCount = rows * columns;
      initSmallScreen();
    } else {
      initLargeScreen();
    }

    // The bosses are built hidden. Only the boss phases show them and add them to the layers,
    // after the bricks, so in LayerManager order they sit beneath the earlier layers.
    switch (phase) {
      case 1:
      case 2:
      case 3:
      case 4:
        // phases 1-4: bombing and bricks
        break;
      case 5:
        // phase 5: left boss without bricks
        hideBricks();
        leftBoss.setVisible(true);
        layers.append(leftBoss);
        break;
      case 0:
      case 6:
        // phases 0 and 6: bricks and left boss
        leftBoss.setVisible(true);
        layers.append(leftBoss);
        break;
      // Phase 7 falls into case 8, so both phases show both bosses.
      case 7:
        // two bosses
      case 8:
        leftBoss.setVisible(true);
        rightBoss.setVisible(true);
        layers.append(leftBoss);
        layers.append(rightBoss);
        break;
    }

    System.gc();
  }

  /**
   * Builds the 20-pixel sprites from one sprite sheet, with bricks 25 pixels apart: brick column j
   * sits at x = (j + 1) * 25, so column 7 is at 200. The flame sits 18 pixels below the player.
   */
  private void initLargeScreen() throws IOException, MediaException {
    player = new Sprite(spriteFactory.getChickenImage(), 20, 20);
    player.setFrameSequence(spriteFactory.playerLeftFrames);
    player.setPosition(getWidth() / 2, getHeight() - 30);
    playerFlame = new Sprite(spriteFactory.getChickenImage(), 20, 20);
    playerFlame.setFrameSequence(spriteFactory.flameFrames);
    playerFlame.setPosition(player.getX(), player.getY() + 18);
    layers.append(playerFlame);
    layers.append(player);

    bricks = new Sprite[rows][columns];
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < columns; j++) {
        bricks[i][j] = new Sprite(spriteFactory.getChickenImage(), 20, 20);
        bricks[i][j].setFrameSequence(spriteFactory.brickFrames);
        bricks[i][j].setPosition((j + 1) * 25, (i + 1) * 25);
        layers.append(bricks[i][j]);
      }
    }
    bombs = new Sprite[columns];
    for (int i = 0; i < columns; i++) {
      bombs[i] = new Sprite(spriteFactory.getChickenImage(), 20, 20);
      bombs[i].setFrameSequence(spriteFactory.bombFrames);
      // Frame 6 makes the bomb idle, so dropBombs may launch it.
      bombs[i].setFrame(6);
      bombs[i].setVisible(false);
      layers.append(bombs[i]);
    }
    leftBoss = new Sprite(spriteFactory.getBossImage(), 50, 50);
    leftBoss.setFrameSequence(spriteFactory.bossFrames);
    leftBoss.setPosition(getWidth() / 4, getHeight() / 3);
    leftBoss.setVisible(false);
    rightBoss = new Sprite(spriteFactory.getBossImage(), 50, 50);
    rightBoss.setFrameSequence(spriteFactory.bossFrames);
    // The right boss starts one boss width to the right of the left one.
    rightBoss.setPosition(leftBoss.getX() + 50, leftBoss.getY());
    rightBoss.setVisible(false);
    if (musicOn)
      midlet.getMultimedia().playWin();
  }

  /**
   * Same layout as initLargeScreen at half scale: 10-pixel sprites, 15-pixel brick spacing,
   * 25-pixel bosses and the flame 8 pixels below the player.
   */
  private void initSmallScreen() throws IOException, MediaException {
    player = new Sprite(spriteFactory.getChicken2Image(), 10, 10);
    player.setFrameSequence(spriteFactory.smallPlayerFrames);
    player.setPosition(getWidth() / 2, getHeight() - 20);
    playerFlame = new Sprite(spriteFactory.getChicken2Image(), 10, 10);
    playerFlame.setFrameSequence(spriteFactory.smallFlameFrames);
    playerFlame.setPosition(player.getX(), player.getY() + 8);
    layers.append(playerFlame);
    layers.append(player);

    bricks = new Sprite[rows][columns];
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < columns; j++) {
        bricks[i][j] = new Sprite(spriteFactory.getChicken2Image(), 10, 10);
        bricks[i][j].setFrameSequence(spriteFactory.smallBrickFrames);
        bricks[i][j].setPosition((j + 1) * 15, (i + 1) * 15);
        layers.append(bricks[i][j]);
      }
    }
    bombs = new Sprite[columns];
    for (int i = 0; i < columns; i++) {
      bombs[i] = new Sprite(spriteFactory.getChicken2Image(), 10, 10);
      bombs[i].setFrameSequence(spriteFactory.smallBombFrames);
      bombs[i].setFrame(6);
      bombs[i].setVisible(false);
      layers.append(bombs[i]);
    }
    leftBoss = new Sprite(spriteFactory.getBoss2Image(), 25, 25);
    leftBoss.setFrameSequence(spriteFactory.smallBossFrames);
    leftBoss.setPosition(getWidth() / 2, getHeight() / 3);
    leftBoss.setVisible(false);
    rightBoss = new Sprite(spriteFactory.getBoss2Image(), 25, 25);
    rightBoss.setFrameSequence(spriteFactory.smallBossFrames);
    rightBoss.setPosition(leftBoss.getX() + 25, leftBoss.getY());
    rightBoss.setVisible(false);
    if (musicOn)
      midlet.getMultimedia().playWin();
  }

  /**
   * Hides every brick without counting them as shot.
   */
  private void hideBricks() {
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < columns; j++) {
        bricks[i][j].setVisible(false);
      }
    }
  }

  /**
   * Storing the new thread in gameThread is what lets its run loop pass its identity check.
   */
  public final void startGame() {
    gameThread = new Thread(this);
    gameThread.start();
  }

  public final void run() {
    getGraphics();
    Thread currentThread = Thread.currentThread();
    try {
      while (currentThread == gameThread) {
        long currentTime = System.currentTimeMillis();

        // When the screen is hidden or paused, nothing moves or draws, but the frame timing below
        // still applies.
        if (isShown() && running) {
          Graphics g = getGraphics();

          if (!player.isVisible()) {
            player.setVisible(true);
            playerFlame.setVisible(true);
          }

          // The player drifts back up 2 pixels a frame until it is above height - 30. This offsets
          // the 1-pixel sink that movePlayer applies when no key is held.
          if (player.getY() > getHeight() - 30) {
            player.move(0, -2);
            playerFlame.move(0, -2);
          }

          // Only phases 0 and 5 to 8 pass true to movePlayer, so only they spawn enemy shots. They
          // also move and clear those shots and test player shots against the bosses. In phases 1
          // to 4 nothing happens to a shot except in the brick loop below.
          switch (phase) {
            case 0:
              moveBricksDown();
              dropBombs(speed);
              updateBombs();
              moveEnemyShots(speed + 2);
              updateEnemyShots();
              moveLeftBoss();
              swayBricks();
              movePlayer(player, playerFlame, true);
              updatePlayerShots();
              break;
            case 1:
              dropBombs(speed);
              updateBombs();
              swayBricks();
              movePlayer(player, playerFlame, false);
              break;
            case 2:
              dropBombs(speed);
              updateBombs();
              bobBricks(true);
              movePlayer(player, playerFlame, false);
              break;
            case 3:
              dropBombs(speed);
              updateBombs();
              swayBricks();
              bobBricks(false);
              movePlayer(player, playerFlame, false);
              break;
            case 4:
              moveBricksDown();
              dropBombs(speed);
              updateBombs();
              swayBricks();
              movePlayer(player, playerFlame, false);
              break;
            case 5:
              moveEnemyShots(speed + 2);
              moveLeftBoss();
              updateEnemyShots();
              movePlayer(player, playerFlame, true);
              updatePlayerShots();
              break;
            case 6:
              dropBombs(speed);
              updateBombs();
              moveEnemyShots(speed + 2);
              updateEnemyShots();
              moveLeftBoss();
              swayBricks();
              movePlayer(player, playerFlame, true);
              updatePlayerShots();
              break;
            case 7:
              dropBombs(speed);
              updateBombs();
              moveEnemyShots(speed + 2);
              updateEnemyShots();
              moveLeftBoss();
              moveRightBoss();
              movePlayer(player, playerFlame, true);
              swayBricks();
              updatePlayerShots();
              break;
            case 8:
              moveBricksDown();
              dropBombs(speed);
              updateBombs();
              moveEnemyShots(speed + 2);
              updateEnemyShots();
              moveLeftBoss();
              moveRightBoss();
              swayBricks();
              movePlayer(player, playerFlame, true);
              updatePlayerShots();
              break;
          }

          // Moves every player shot up 10 pixels and tests it against every brick in every phase.
          // In boss phases updatePlayerShots has already moved it 10, so shots rise 20 pixels a
          // frame there. An off-screen shot is dropped and ends this scan for the frame.
          for (int i = 0; i < playerShots.size(); i++) {
            Sprite shot = (Sprite) playerShots.elementAt(i);
            if (shot.getY() + shot.getHeight() < 0) {
              shot.setVisible(false);
              playerShots.removeElementAt(i);
              layers.remove(shot);
              break;
            } else {
              shot.setVisible(true);
              shot.move(0, -10);
              for (int j = 0; j < rows; j++)
                for (int k = 0; k < columns; k++)
                  if (shot.collidesWith(bricks[j][k], true)) {
                    if (musicOn && midlet.getMultimedia().areEndSoundsIdle())
                      midlet.getMultimedia().playChickenDie();
                    // A brick is worth midlet.bonus + 50; for example, a bonus of 0 gives 50.
                    score += (long) (midlet.bonus + 50);
                    shot.setVisible(false);
                    shot.setPosition(shot.getX(), shot.getY());
                    playerShots.removeElementAt(i);
                    layers.remove(shot);
                    enemyCount--;
                    // The shot at index i was removed, so the index steps back to reach the shot
                    // that moved into its place.
                    i--;
                    bricks[j][k].setVisible(false);
                    break;
                  }
            }
          }
          // Death sounds play only after the left boss's health has hit 0, and only while the
          // sound players report no other sound running.
          if (musicOn) {
            switch (phase) {
              case 0:
                if (leftBossHealth == 0
                    && midlet.getMultimedia().areChickenSoundsIdle())
                  midlet.getMultimedia().playBossExplosion();
                break;
              case 5:
              case 6:
              case 7:
              case 8:
                if (leftBossHealth == 0) {
                  // Restart the boss die sound only while no other sound is playing
                  SoundManager sm = midlet.getMultimedia();
                  if (sm.chickenDieSound.getState() != Player.STARTED
                      && sm.bossExplosionSound.getState() != Player.STARTED
                      && sm.winSound.getState() != Player.STARTED) {
                    sm = midlet.getMultimedia();
                    sm.bossDieSound.stop();
                    sm.bossDieSound.setLoopCount(1);
                    sm.bossDieSound.start();
                  }
                }
                break;
            }
          }

          // Clears the screen, then draws the score bar. The layers are painted afterwards, so
          // sprites cover the text.
          g.setColor(0, 0, 0);
          g.fillRect(0, 0, getWidth(), getHeight());
          g.setColor(0, 0, 255);

          g.drawString("BATTLE" + battleNumber, getWidth() / 2 + 50, 0,
              Graphics.TOP | Graphics.HCENTER);
          g.setColor(255, 255, 255);
          g.drawString("SCORE : " + score, 0, 0, Graphics.TOP | Graphics.LEFT);
          g.setColor(255, 0, 0);
          g.drawString("LIFE:" + lives, 0, getHeight(),
              Graphics.BOTTOM | Graphics.LEFT);

          // A null gameThread here means updateBombs or updateEnemyShots ended the game this
          // frame. The frame draws GAME OVER and swaps Stop for Restart and save score, then the
          // loop exits at its next check.
          if (gameThread == null) {
            g.setColor(255, 0, 0);
            g.drawString("GAME OVER", getWidth() / 2, getHeight() / 2,
                Graphics.TOP | Graphics.HCENTER);

            removeCommand(stopCommand);
            addCommand(restartCommand);
            addCommand(saveScoreCommand);
          }
          layers.paint(g, 0, 0);
          flushGraphics();

          System.gc();

          // Phases 1 to 4 fall through to the boss test, but their left boss is never hit, because
          // updatePlayerShots runs only in the boss phases. So they end only when enemyCount
          // reaches 0. The boss phases end only on the left boss's health; the right boss's health
          // never ends a battle.
          switch (phase) {
            case 1:
            case 2:
            case 3:
            case 4:
              if (enemyCount == 0) {
                endGame();
                return;
              }
              // falls through to the boss check
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
              if (leftBossHealth == 0) {
                endGame();
                return;
              }
              break;
          }

        }

        // Aims for 75 ms per frame, about 13 frames a second: 30 ms of work leads to a 45 ms wait,
        // and 75 ms or more only yields.
        long delay = System.currentTimeMillis() - currentTime;

        if (delay < 75) {
          synchronized (this) {
            wait(75 - delay);
          }
        } else {
          Thread.yield();
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Runs on the game thread. After the 1 s pause it frees every game object, so run must return
   * straight after calling it. LevelAdvanceTask runs 300 ms later on a Timer thread with this
   * screen, and ends that Timer.
   */
  private void endGame() throws InterruptedException, MediaException {
    Thread.sleep(1000);
    flushGraphics();
    releaseResources();

    // Schedule the level advance task after 300 ms
    Timer timer = new Timer();
    LevelAdvanceTask task = new LevelAdvanceTask(this, timer);
    timer.schedule(task, 300);
  }

  /**
   * Each visible brick falls 2 pixels a frame. Below height - 20 it wraps to the top, back at its
   * column's starting x, which undoes any sway.
   */
  private void moveBricksDown() {
    for (int i = 0; i < rows; i++)
      for (int j = 0; j < columns; j++) {
        if (bricks[i][j].isVisible()) {
          bricks[i][j].move(0, 2);

          if (bricks[i][j].getY() > getHeight() - 20) {
            if (compactLayout)
              bricks[i][j].setPosition((j + 1) * 15, 0);
            else
              bricks[i][j].setPosition((j + 1) * 25, 0);
          }
        }
      }
  }

  /**
   * Called once per frame. Only one input is handled per frame, checked in this order: left,
   * right, up or fire, then no key.
   */
  private void movePlayer(Sprite player, Sprite flame, boolean canShoot) {
    int keys = getKeyStates();
    // With canShoot about 19% of frames spawn an enemy shot (1/10 + 9/10 x 1/10); without it none,
    // as only the phases that pass it move and clear enemy shots.
    if (canShoot && (random.nextInt(10) == 2 || random.nextInt(10) == 4)) {
      Sprite spr;
      try {
        if (!midlet.screenMode) {
          spr = new Sprite(spriteFactory.getChicken2Image(), 10, 10);
          spr.setFrameSequence(spriteFactory.smallBombFrames);
        } else {
          spr = new Sprite(spriteFactory.getChickenImage(), 20, 20);
          spr.setFrameSequence(spriteFactory.bombFrames);
        }

        // The shot starts at one of the two bosses, chosen with equal chance, even when that boss
        // is hidden. moveEnemyShots then filters shots when the right boss is hidden.
        if (random.nextInt(2) == 0) {
          spr.setPosition(leftBoss.getX(), leftBoss.getY());
        } else {
          spr.setPosition(rightBoss.getX(), rightBoss.getY());
        }
        spr.setVisible(false);
        if (enemyShots != null) {
          enemyShots.addElement(spr);
          // Index 1 places the shot directly under the first layer appended (the flame), so it
          // draws above the player, the bricks and the bosses.
          layers.insert(spr, 1);
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    if ((keys & GameCanvas.LEFT_PRESSED) != 0) {
      // Left moves stop once x falls below 10, and right moves once x passes width - 25.
      if (player.getX() >= 10) {
        player.setFrameSequence(spriteFactory.playerLeftFrames);
        player.move(-5, 0);
        // The flame is put 6 pixels right of the moved player and then moved 5 left, so it ends 1
        // pixel to the right. For example, a player moving from 100 to 95 leaves the flame at 96.
        if (compactLayout)
          flame.setPosition(player.getX() + 6, player.getY() + 8);
        else
          flame.setPosition(player.getX() + 6, player.getY() + 17);
        flame.move(-5, 0);
      }
    } else if ((keys & GameCanvas.RIGHT_PRESSED) != 0) {
      if (player.getX() <= getWidth() - 25) {
        player.setFrameSequence(spriteFactory.playerRightFrames);
        player.move(5, 0);
        if (compactLayout)
          flame.setPosition(player.getX() - 6, player.getY() + 8);
        else
          flame.setPosition(player.getX() - 6, player.getY() + 17);
        flame.move(5, 0);
      }
    } else if ((keys & GameCanvas.UP_PRESSED) != 0
        || (keys & GameCanvas.FIRE_PRESSED) != 0) {
      // Fires when the counter is 5, resets it to 0, and then the increment makes it 1. Holding
      // the key fires on frames 1, 6, 11 and so on. Releasing it freezes the counter, so a new
      // press may wait a few frames before it fires.
      if (shotCooldown == 5) {
        Sprite playerShot;
        try {
          if (!midlet.screenMode) {
            playerShot = new Sprite(spriteFactory.getBullet3Image());
            playerShot.setPosition(player.getX() + 4, player.getY());
          } else {
            playerShot = new Sprite(spriteFactory.getBullet2Image());
            playerShot.setPosition(player.getX() + 8, player.getY());
          }
          playerShot.setVisible(false);
          playerShots.addElement(playerShot);
          layers.append(playerShot);
        } catch (IOException ioe) {
          ioe.printStackTrace();
        }
        shotCooldown = 0;
      }
      shotCooldown++;
    } else {
      // With no key held the player sinks 1 pixel and shows frame 1; run lifts it back toward its
      // line.
      player.move(0, 1);
      flame.move(0, 1);
      player.setFrame(1);
      if (!midlet.screenMode) {
        flame.setPosition(player.getX(), player.getY() + 8);
      } else {
        flame.setPosition(player.getX(), player.getY() + 17);
      }
    }
    flame.nextFrame();

  }

  /**
   * Visible bricks animate and step 1 pixel sideways together. The shared flag flips when a brick
   * reaches x = 0 or the screen width, so bricks later in the same pass already move the other
   * way.
   */
  private void swayBricks() {
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < columns; j++) {
        if (bricks[i][j].isVisible()) {
          bricks[i][j].setTransform(Sprite.TRANS_NONE);
          bricks[i][j].nextFrame();
          if (bricksMovingLeft) {
            if (bricks[i][j].getX() > 0)
              bricks[i][j].move(-1, 0);
            else
              bricksMovingLeft = false;
          } else {
            if (bricks[i][j].getX() < getWidth())
              bricks[i][j].move(1, 0);
            else
              bricksMovingLeft = true;
          }
        }
      }
    }
  }

  /**
   * Moves the bricks between y = 0 and half the screen height. Phase 2 passes true to animate
   * them. Phase 3 passes false, because swayBricks already advances their frames that frame.
   */
  private void bobBricks(boolean animating) {
    for (int i = 0; i < rows; i++)
      for (int j = 0; j < columns; j++)
        if (bricks[i][j].isVisible()) {
          if (animating) {
            bricks[i][j].setTransform(Sprite.TRANS_NONE);
            bricks[i][j].nextFrame();
          }
          if (bricksMovingUp) {
            if (bricks[i][j].getY() > 0)
              bricks[i][j].move(0, -1);
            else
              bricksMovingUp = false;
          } else {
            if (bricks[i][j].getY() < getHeight() / 2)
              bricks[i][j].move(0, 1);
            else
              bricksMovingUp = true;
          }
        }
  }

  /**
   * Moves player shots and tests each against the left boss first, so a shot overlapping both
   * bosses counts only for the left one. A hit ends the pass, so at most one boss hit counts per
   * frame.
   */
  private void updatePlayerShots() throws IOException, MediaException {
    for (int i = 0; i < playerShots.size(); i++) {
      Sprite shot = (Sprite) playerShots.elementAt(i);
      if (shot.getY() + shot.getHeight() < 0) {
        shot.setVisible(false);
        playerShots.removeElementAt(i);
        layers.remove(shot);
        break;
      } else {
        shot.setVisible(true);
        shot.move(0, -10);
        // A boss is hidden only when a shot lands while its health is already 0. For example, the
        // tenth hit takes 50 to 0, and the eleventh hides the boss.
        if (shot.collidesWith(leftBoss, true)) {
          if (leftBossHealth == 0)
            leftBoss.setVisible(false);
          // The hit sound plays only while the boss has more than 50 health before this hit, so
          // the hit that takes it to 0 is silent.
          if (musicOn && leftBossHealth > 50
              && midlet.getMultimedia().areEndSoundsIdle())
            midlet.getMultimedia().playChickenDie();
          shot.setVisible(false);
          shot.setPosition(shot.getX(), shot.getY());
          // A boss hit is worth midlet.bonus + 100.
          score += (long) (midlet.bonus + 100);
          playerShots.removeElementAt(i);
          layers.remove(shot);
          leftBossHealth -= 50;
          break;
        } else if (shot.collidesWith(rightBoss, true)) {
          if (rightBossHealth == 0)
            rightBoss.setVisible(false);
          if (musicOn && rightBossHealth > 50
              && midlet.getMultimedia().areEndSoundsIdle())
            midlet.getMultimedia().playChickenDie();
          shot.setVisible(false);
          shot.setPosition(shot.getX(), shot.getY());
          score += (long) (midlet.bonus + 100);
          playerShots.removeElementAt(i);
          layers.remove(shot);
          rightBossHealth -= 50;
          break;
        }
      }

    }
  }

  /**
   * Checks each bomb, from the last column to the first, against the player. A hit costs one life
   * and hides the bomb, so it cannot hit again. Once lives is 0, a bomb that does not touch the
   * player adds the explosion sprite and sets gameThread to null, which run shows as GAME OVER.
   */
  private void updateBombs() throws IOException, MediaException {
    for (int i = columns - 1; i >= 0; i--) {
      if (bombs[i].collidesWith(player, true)) {
        lives--;
        bombs[i].setVisible(false);
        player.setVisible(false);
        playerFlame.setVisible(false);
        if (musicOn && midlet.getMultimedia().areChickenSoundsIdle())
          midlet.getMultimedia().playBossExplosion();
        // playerDeath
      } else if (lives == 0) {
        Sprite destroy;
        if (!midlet.screenMode) {
          destroy = new Sprite(spriteFactory.getDestroy2Image());
        }
        else {
          destroy = new Sprite(spriteFactory.getDestroyImage());
        }
          destroy
            .setPosition(player.getX(), player.getY());
        layers.append(destroy);
        if (musicOn && midlet.getMultimedia().areChickenSoundsIdle())
          midlet.getMultimedia().playBossExplosion();
        gameThread = null;
      }

      else if (bombs[i].getY() > getHeight()) {
        bricks[i % 4][columns - 1 - i].isVisible();
        bombs[i].setVisible(false);
      }
    }
  }

  /**
   * Launches at most one bomb per call, from a random column r. Its brick is the mirrored one at
   * row r % rows and column columns - 1 - r; with 8 columns and 4 rows, r = 5 uses brick [1][2].
   * The launch happens only if that brick is alive and the bomb is idle.
   */
  private void dropBombs(int speed) {
    int r = random.nextInt(columns);
    if (bricks[r % rows][columns - 1 - r].isVisible()
        && (bombs[r].getFrame() == 6 || !bombs[r].isVisible())) {
      bombs[r].setFrame(0);
      bombs[r].setPosition(bricks[r % rows][columns - 1 - r].getX(),
          bricks[r % rows][columns - 1 - r].getY());
      bombs[r].setVisible(true);
    }
    for (int i = 0; i < columns; i++) {
      if (bombs[i].getFrame() == 6) {
        bombs[i].setVisible(false);
      }

      if (bombs[i].isVisible() && bombs[i].getFrame() == 0) {
        // Only bombs in frame 0 fall. With speed 2 and 8 columns, index 0 falls 2 pixels, index 1
        // falls 3, index 2 falls 2, and index 3 or above falls as many pixels as its index.
        if (i <= speed && i < columns / 3)
          bombs[i].move(0, speed + i);
        else if (i > speed)
          bombs[i].move(0, i);
        else
          bombs[i].move(0, speed);
      }
      // Near the bottom a bomb stops falling, because it leaves frame 0, and steps through its
      // frames to 6 in place. The next call hides it.
      if (bombs[i].getY() > getHeight() - 22) {
        if (bombs[i].getFrame() != 6) {
          bombs[i].nextFrame();
        }
        if (bombs[i].getFrame() == 6) {
          bombs[i].setPosition(bombs[i].getX(), bombs[i].getY());
        }
      }
    }
  }

  /**
   * Moves diagonally 2 pixels a frame, bouncing inside a box. Only the first matching bound flips
   * a flag each frame. The vertical bounds are taken from the screen width: at 240 wide, x stays
   * about 10 to 167 and y about 30 to 130.
   */
  private void moveLeftBoss() {
    leftBoss.setTransform(Sprite.TRANS_NONE);
    leftBoss.nextFrame();
    if (leftBoss.getX() < 10) {
      bossMovingRight = true;
    } else if (leftBoss.getY() < getWidth() / 3 - 50) {
      bossMovingDown = true;
    } else if (leftBoss.getX() > getWidth() * 4 / 5 - 25) {
      bossMovingRight = false;
    } else if (leftBoss.getY() > getWidth() / 3 + 50) {
      bossMovingDown = false;
    }
    if (bossMovingRight && bossMovingDown) {
      leftBoss.move(2, 2);
    } else if (bossMovingRight && !bossMovingDown) {
      leftBoss.move(2, -2);
    } else if (!bossMovingRight && bossMovingDown) {
      leftBoss.move(-2, 2);
    } else if (!bossMovingRight && !bossMovingDown) {
      leftBoss.move(-2, -2);
    }
  }

  /**
   * Has no bounds of its own: it takes the same steps as the left boss, with left and right
   * swapped, so its path mirrors the left boss's path.
   */
  private void moveRightBoss() {
    rightBoss.setTransform(Sprite.TRANS_NONE);
    rightBoss.nextFrame();

    if (bossMovingRight && bossMovingDown) {
      rightBoss.move(-2, 2);
    } else if (bossMovingRight && !bossMovingDown) {
      rightBoss.move(-2, -2);
    } else if (!bossMovingRight && bossMovingDown) {
      rightBoss.move(2, 2);
    } else if (!bossMovingRight && !bossMovingDown) {
      rightBoss.move(2, -2);
    }
  }

  /**
   * A hit costs one life and removes the shot, and the index steps back to reach the next shot.
   * While lives is 0, each remaining shot that misses adds an explosion sprite and sets gameThread
   * to null for the GAME OVER frame.
   */
  private void updateEnemyShots() throws IOException, MediaException {
    for (int i = 0; i < enemyShots.size(); i++) {
      Sprite shot = (Sprite) enemyShots.elementAt(i);
      if (shot.collidesWith(player, true)) {
        lives--;
        shot.setVisible(false);
        shot.setPosition(shot.getX(), shot.getY());
        enemyShots.removeElementAt(i);
        layers.remove(shot);
        player.setVisible(false);
        playerFlame.setVisible(false);
        if (musicOn && midlet.getMultimedia().areChickenSoundsIdle())
          midlet.getMultimedia().playBossExplosion();
        // playerDeath
        i--;
      } else if (lives == 0) {
          Sprite destroy;
          if (!midlet.screenMode) {
            destroy = new Sprite(spriteFactory.getDestroy2Image());
          }
          else {
            destroy = new Sprite(spriteFactory.getDestroyImage());
          }
          destroy
              .setPosition(player.getX(), player.getY());
          layers.append(destroy);
          if (musicOn && midlet.getMultimedia().areChickenSoundsIdle())
            midlet.getMultimedia().playBossExplosion();
          gameThread = null;
      }
    }
  }

  /**
   * With both bosses hidden, every shot is hidden and the list is cleared. Otherwise shots fall
   * speed + 3 pixels a frame, which is the base speed + 5 as run calls it.
   */
  private void moveEnemyShots(int speed) {
    if (!leftBoss.isVisible() && !rightBoss.isVisible()) {
      for (int i = 0; i < enemyShots.size(); i++) {
        Sprite shot = (Sprite) enemyShots.elementAt(i);
        shot.setVisible(false);
      }
      enemyShots.removeAllElements();
    } else {
      for (int i = 0; i < enemyShots.size(); i++) {
        Sprite shot = (Sprite) enemyShots.elementAt(i);
        // While the right boss is hidden, a shot whose x mod 7 is 3 to 6 is discarded. For
        // example, x = 45 gives 3 and is removed, while x = 43 gives 1 and is kept.
        if (!rightBoss.isVisible() && shot.getX() % 7 >= 3) {
          shot.setVisible(false);
          enemyShots.removeElementAt(i);
          layers.remove(shot);
          i--;
        } else {
          shot.setVisible(true);
          shot.move(0, speed + 3);

          // Near the bottom a shot keeps falling while it steps to frame 6, then is removed.
          if (shot.getY() > getHeight() - 22) {
            if (shot.getFrame() < 6) {
              shot.nextFrame();
            } else if (shot.getFrame() == 6) {
              shot.setVisible(false);
              enemyShots.removeElementAt(i);
              layers.remove(shot);
              i--;
            }
          }
        }
      }
    }
  }

  /**
   * Called by endGame on the game thread, and by Restart and Back from the command handler.
   * Clearing gameThread makes any running loop exit at its next check.
   */
  private void releaseResources() throws MediaException {
    player = null;
    playerFlame = null;
    leftBoss = null;
    rightBoss = null;
    bricks = null;
    bombs = null;
    enemyShots.removeAllElements();
    enemyShots = null;
    playerShots.removeAllElements();
    playerShots = null;
    layers = null;
    spriteFactory = null;
    gameThread = null;
    System.gc();
  }

  /**
   * In full screen the emulator hands its soft keys to the canvas as raw codes instead of choosing
   * a command, so they choose here: the left one (-6) Stop, Continue or, after GAME OVER, Restart;
   * the right one (-7) Back or, after GAME OVER, save score.
   */
  protected final void keyPressed(int keyCode) {
    if (keyCode == -6) {
      commandAction(gameThread == null ? restartCommand : running ? stopCommand : continueCommand, this);
    } else if (keyCode == -7) {
      commandAction(gameThread == null ? saveScoreCommand : backCommand, this);
    }
  }

  public final void commandAction(Command command, Displayable screen) {
    if (command == stopCommand) {
      // Pausing only clears running; the thread keeps looping and waiting until Continue sets it
      // again.
      removeCommand(stopCommand);
      addCommand(continueCommand);
      running = false;

      return;
    }
    if (command == continueCommand) {
      removeCommand(continueCommand);
      addCommand(stopCommand);
      running = true;
      return;
    }
    // Restart frees this screen and starts a fresh game at battle 1, with score 0, 5 lives and the
    // midlet's current speed.
    if (command == restartCommand) {
      try {
        releaseResources();

        GameScreen gamescreen = new GameScreen(
            midlet, 0, midlet.speed, 1, 5, musicOn);
        gamescreen.startGame();
        midlet.display.setCurrent(gamescreen);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return;
    }
    if (command == backCommand) {
      try {
        releaseResources();
      } catch (MediaException me) {
        me.printStackTrace();
      }
      try {
        midlet.display.setCurrent(midlet.getSunnetCanvas());
      } catch (Exception e) {
        e.printStackTrace();
      }
      return;
    }
    // The score is stored only if it qualifies as a high score, under the name currently typed in
    // the name screen, and only then is the high score screen shown.
    if (command == saveScoreCommand) {
      try {
        if (MainMIDlet.getScore().isHighScore(score)) {
          MainMIDlet.getScore().addScore(score,
              midlet.getNamePlayer().getNameField().getString());
          midlet.getHighScoreScreen().show();
        }
        System.gc();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }
}
