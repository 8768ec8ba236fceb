/*
 * Loads and caches eight PNG images from the JAR resources under /com/almeDex. Each image is
 * loaded on the first call to its getter, and later calls return the same Image object. Public int
 * arrays hold frame index sequences for sprite animation. Each small* array is a separate array
 * with the same values as its full-size counterpart, so changing one does not change the other.
 */
package com.almeDex;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageBank {
  private Image bossImage;
  /**
   * A four-step cycle that returns through frame 1, giving 0, 1, 2, 1 and then back to 0.
   */
  public int[] bossFrames = new int[] {0, 1, 2, 1};
  private Image chickenImage;
  public int[] brickFrames = new int[] {0, 1, 0, 2};
  /**
   * The left and right sequences both end on frame 5, and only their first frame differs.
   */
  public int[] playerLeftFrames = new int[] {3, 5};
  public int[] playerRightFrames = new int[] {4, 5};
  public int[] flameFrames = new int[] {10, 11};
  /**
   * Frame 7 repeats five times, so the middle image stays on screen for five of the seven steps.
   */
  public int[] bombFrames = new int[] {6, 7, 7, 7, 7, 7, 8};
  private Image bullet2Image;
  private Image destroyImage;
  private Image chicken2Image;
  /**
   * smallBrickFrames, smallPlayerFrames, smallBombFrames, smallFlameFrames and smallBossFrames get
   * the same values as brickFrames, playerLeftFrames, bombFrames, flameFrames and bossFrames in the
   * constructor.
   */
  public int[] smallBrickFrames;
  public int[] smallPlayerFrames;
  public int[] smallBombFrames;
  public int[] smallFlameFrames;
  private Image boss2Image;
  public int[] smallBossFrames;
  private Image bullet3Image;
  private Image destroy2Image;

  /**
   * The arrays are filled here, not in the field declarations, but they hold the same contents.
   */
  public ImageBank() {
    smallBrickFrames = new int[] {0, 1, 0, 2};
    smallPlayerFrames = new int[] {3, 5};
    smallBombFrames = new int[] {6, 7, 7, 7, 7, 7, 8};
    smallFlameFrames = new int[] {10, 11};
    smallBossFrames = new int[] {0, 1, 2, 1};
  } 

  /**
   * The pattern is the same for every getter. A missing or unreadable resource throws IOException
   * and leaves the field null, so the next call tries the load again.
   */
  public final Image getBossImage() throws IOException {
    if (bossImage == null) {
      bossImage = Image.createImage("/com/almeDex/boss.png");
    } 
    return bossImage;
  } 

  public final Image getChickenImage() throws IOException {
    if (chickenImage == null) {
      chickenImage = Image.createImage("/com/almeDex/CHICKEN.png");
    } 
    return chickenImage;
  } 

  public final Image getBullet2Image() throws IOException {
    if (bullet2Image == null) {
      bullet2Image = Image.createImage("/com/almeDex/bullet2.png");
    } 
    return bullet2Image;
  } 

  public final Image getDestroyImage() throws IOException {
    if (destroyImage == null) {
      destroyImage = Image.createImage("/com/almeDex/destroy.png");
    } 
    return destroyImage;
  } 

  public final Image getChicken2Image() throws IOException {
    if (chicken2Image == null) {
      chicken2Image = Image.createImage("/com/almeDex/CHICKEN2.png");
    } 
    return chicken2Image;
  } 

  public final Image getBoss2Image() throws IOException {
    if (boss2Image == null) {
      boss2Image = Image.createImage("/com/almeDex/boss2.png");
    } 
    return boss2Image;
  } 

  public final Image getBullet3Image() throws IOException {
    if (bullet3Image == null) {
      bullet3Image = Image.createImage("/com/almeDex/bullet3.png");
    } 
    return bullet3Image;
  } 

  public final Image getDestroy2Image() throws IOException {
    if (destroy2Image == null) {
      destroy2Image = Image.createImage("/com/almeDex/destroy2.png");
    } 
    return destroy2Image;
  } 
}
