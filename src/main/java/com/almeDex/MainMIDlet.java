package com.almeDex;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

/**
 * Starts the game on the title canvas. Holds the settings the screens share and makes each screen
 * once, on first use, in the current language.
 */
public final class MainMIDlet extends MIDlet {
  public Display display;
  /**
   * true shows English and false Vietnamese, as the menu starts.
   */
  public boolean menuLanguage = false;
  /**
   * Set from the Sound form by its Back; it starts as the form does, on ON.
   */
  public boolean sound = true;
  public int speed = 3;
  public int bonus = 0;
  /**
   * true is the large layout, false the compact one.
   */
  public boolean screenMode = true;
  private MenuCanvas sunnetCanvas;
  private NameForm namePlayer;
  private SoundSettingsForm soundScreen;
  private SettingsForm settingsScreen;
  private HelpForm helpScreen;
  private HighScoreForm highScoreScreen;
  private SoundManager multimedia;

  protected final void startApp() {
    if (display == null) {
      display = Display.getDisplay(this);
      display.setCurrent(new TitleCanvas(this));
    }
  }

  protected final void pauseApp() {
  }

  /**
   * The menu's EXIT: ends the MIDlet.
   */
  public final void destroyApp(boolean unconditional) {
    notifyDestroyed();
  }

  public final MenuCanvas getSunnetCanvas() throws RecordStoreException {
    if (sunnetCanvas == null) {
      sunnetCanvas = new MenuCanvas(this);
    }
    return sunnetCanvas;
  }

  public final void setSunnetCanvas(MenuCanvas canvas) {
    sunnetCanvas = canvas;
  }

  public final NameForm getNamePlayer() {
    if (namePlayer == null) {
      namePlayer = new NameForm(this);
    }
    return namePlayer;
  }

  public final SoundSettingsForm getSoundScreen() {
    if (soundScreen == null) {
      soundScreen = new SoundSettingsForm(this);
      soundScreen.refreshLabels();
    }
    return soundScreen;
  }

  /**
   * The Sound form's choice: index 0 is ON.
   */
  public final boolean isSound() {
    return getSoundScreen().getSoundChoice().getSelectedIndex() == 0;
  }

  public final SettingsForm getSettingsScreen() {
    if (settingsScreen == null) {
      settingsScreen = new SettingsForm(this);
      settingsScreen.updateLabels();
    }
    return settingsScreen;
  }

  public final HelpForm getHelpScreen() {
    if (helpScreen == null) {
      helpScreen = new HelpForm(this);
      helpScreen.updateHelpText();
    }
    return helpScreen;
  }

  /**
   * Lists the table as it stands now.
   */
  public final HighScoreForm getHighScoreScreen() {
    if (highScoreScreen == null) {
      highScoreScreen = new HighScoreForm(this);
    }
    highScoreScreen.refresh();
    return highScoreScreen;
  }

  public final SoundManager getMultimedia() throws IOException, MediaException {
    if (multimedia == null) {
      multimedia = new SoundManager();
    }
    return multimedia;
  }

  /**
   * The high-score table, read from its record store.
   */
  public static ScoreTable getScore() throws RecordStoreException, IOException {
    return new ScoreTable();
  }
}
