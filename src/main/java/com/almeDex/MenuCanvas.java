/*
 * Draws the main menu over a background image centred in a 240x320 area, and turns key presses
 * into navigation and actions. The constructor reads or seeds the score record, picks a default
 * screen mode from the screen height, and starts a 100 ms Timer whose RepaintTask repaints the
 * canvas. paint shows a five-row window of the seven items, starting at firstVisibleIndex, in the
 * language that languageIndex selects. keyPressed moves selectedIndex and the window, and
 * activateItem opens the other screens or starts a GameScreen from the settings form's choices.
 */
package com.almeDex;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class MenuCanvas extends Canvas {
  private Timer timer;
  private TimerTask timerTask;
  private boolean menuVisible = true;
  private int selectedIndex = 0;
  /**
   * 0 shows englishItems and 1 shows vietnameseItems. It starts at 1, and activateItem keeps
   * midlet.menuLanguage true exactly when this is 0.
   */
  private int languageIndex = 1;
  /**
   * The first of the five rows that paint draws. Key handling keeps it between 0 and 2, so
   * firstVisibleIndex + 4 stays inside the seven items.
   */
  private int firstVisibleIndex = 0;
  int animFrameA = 0;
  int animFrameB = 0;
  private String[] currentItems;
  private String[] vietnameseItems = new String[] {
    "VÁN MỚI",
    "BẬT/TẮT ÂM THANH",
    "ENGLISH",
    "TÙY CHỌN",
    "HƯỚNG DẪN",
    "ĐIỂM CAO",
    "THOÁT"
  };
  /**
   * Index 2 in each list names the other language, the one that activateItem's case 2 switches to.
   */
  private String[] englishItems = new String[] {
    "NEW GAME",
    "SOUND ON/OFF",
    "TIẾNG VIỆT",
    "SETTING",
    "HELP",
    "HIGH SCORE",
    "EXIT"
  };
  private Font menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
  private MainMIDlet midlet;
  private boolean loaded;
  private Image menuImage;
  private byte[] charBuffer;
  private int textScale;
  private RecordStore recordStore;
  private String savedScore = "10";

  public MenuCanvas(MainMIDlet midlet) throws RecordStoreException {
    menuImage = null;
    this.midlet = midlet;
    this.loaded = false;
    
    // Opens the "CHICKEN" store, creating it if it is absent. The constructor closes it again
    // before going on.
    recordStore = RecordStore.openRecordStore("CHICKEN", true);	
    //store new game
    byte[] recData = new byte[5];	
    
    // An empty store gets "10" as its first record, which becomes record ID 1. Otherwise record 1
    // is read into the five-byte buffer, and the number of bytes read sets the length of
    // savedScore.
    if (recordStore.getNumRecords() == 0) {
    	savedScore = "10";
    	recData = savedScore.getBytes();
    	recordStore.addRecord(recData, 0, recData.length);
    }
    else {
    	int len = recordStore.getRecord(1, recData, 0);
    	savedScore = new String(recData, 0, len);
    } 
    recordStore.closeRecordStore();
    
    // Full-screen mode is set first so that getHeight measures the whole screen. A 160-pixel
    // height gives 160/69 = 2 and selects screen mode option 1. A 208-pixel height gives 3 and
    // selects option 0.
    this.setFullScreenMode(true);
    if (getHeight() / 69 <= 2) {
    	midlet.getSettingsScreen().getScreenModeGroup().setSelectedIndex(1, true);
    }
    else 
    	midlet.getSettingsScreen().getScreenModeGroup().setSelectedIndex(0, true);
    timer = new Timer();
    timerTask = new RepaintTask(this);
    // RepaintTask runs at once and then every 100 ms on the Timer thread.
    timer.schedule(timerTask, 0, 100);
  }

  protected final void paint(Graphics g) {
    g.setColor(0x0000000);
    g.fillRect(0, 0, getWidth(), getHeight());
    int width;
    try {
    	// The background loads on the first paint. A failed load is printed and menuImage stays
    	// null, so the next paint tries again.
    	if (menuImage == null) {
    		try {
    			menuImage = Image.createImage("/menu.png");
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
      // width and height are the screen's, capped at 240 and 320. For a 176x208 screen
      // the source region starts at (32, 56) and is drawn at (0, 0). For a 480x640 screen the full
      // 240x320 image is drawn at (120, 160).
      width = getWidth();
      int height = getHeight();
      if (width > 240) {
        width = 240;
      }
      if (height > 320) {
        height = 320;
      }
      
      g.drawRegion(menuImage, (240-width)/2, (320-height)/2, width,height,Sprite.TRANS_NONE, (Math.abs(getWidth() - Math.min(getWidth(), 240))) / 2, (Math.abs(getHeight() - Math.min(getHeight(), 320))) / 2, 0);
      if (menuVisible) {
        width = getWidth();
        height = getHeight();
        // Centres a block five font heights tall. For example, a height of 208 with a font height
        // of 16 gives (208 - 80) / 2 = 64.
        int yPosition = (height - ((menuFont.getHeight() * 5))) / 2;    

        if (languageIndex == 0) { 
          currentItems = englishItems;
        } else { 
          currentItems = vietnameseItems;
        } 
        g.setColor(0xFF0000);
        // Rows are 16 pixels apart (the << 4), with x at half the screen width. The selected row
        // passes scale 10 to TextRenderer.drawChars and the other rows pass 1.
        for (int i = firstVisibleIndex; i < firstVisibleIndex + 5; i++) {
          if (selectedIndex == i) {
        	  textScale = 10;
          }
          else {
        	  textScale = 1;
          }      
          // A new buffer, one byte per character of the item, receives the codes that
          // TextRenderer.toCharCodes produces.
          charBuffer = new byte[currentItems[i].length()];
          TextRenderer.toCharCodes(currentItems[i], charBuffer);   
          TextRenderer.drawChars(g, charBuffer, 0, currentItems[i].length(), (byte) 0, textScale, (getWidth()/2), yPosition - 6 + ((i - firstVisibleIndex) << 4));
        } 
        Runtime.getRuntime().gc();
      } else { 
        // With menuVisible false only a white placeholder line is drawn, and activateItem does
        // nothing.
        g.setColor(0xFFFFFF);
        g.drawString("Game here", this.getWidth() / 29, this.getHeight() / 2, 0);
      } 
    } catch (MediaException e) {
      e.printStackTrace();
    } 
  } 

  protected final void keyPressed(int keyCode) {  	
	System.out.println(keyCode);
	// From here on keyCode holds KeyCodeMapper's value, not the device's raw code.
	keyCode = KeyCodeMapper.getInstance().mapKeyCode(keyCode);
	System.out.println(keyCode);
	System.out.println(-201);
    // codes as returned by KeyCodeMapper
    switch (keyCode) {
      // Moves the selection up, and the window scrolls when the selection is on its top row. From
      // item 0 it wraps to item 6 with firstVisibleIndex 2, which shows items 2 to 6.
      case 221:
        if (selectedIndex > 0) {
          if (firstVisibleIndex == selectedIndex) {
            firstVisibleIndex--;
          }
          selectedIndex--;
        } else {
          selectedIndex = currentItems.length - 1;
          firstVisibleIndex = currentItems.length - 5;
        }
        repaint();
        break;

      case 223:
        repaint();
        break;

      // Moves the selection down, and the window scrolls when the selection is on its fifth row.
      // For example, selection 4 with window 0 becomes selection 5 with window 1. From the last
      // item it returns to item 0 and window 0.
      case 222:
        if (selectedIndex < currentItems.length - 1) {
          if (selectedIndex == firstVisibleIndex + 4) {
            firstVisibleIndex++;
          }
          selectedIndex++;
        } else {
          selectedIndex = 0;
          firstVisibleIndex = 0;
        }
        repaint();
        break;

      case 224:
        repaint();
        break;
      // Both codes activate the selected item. Exceptions are printed so that the repaint still
      // happens.
      case -203:
      case 225:
        try {
          activateItem();
        } catch (Exception e) {
          e.printStackTrace();
        } 
        repaint();
        break;
      // Switches between the menu and the placeholder screen.
      case -201:
        menuVisible = !menuVisible;
        repaint();
        break;
      case -202:
        repaint();
        break;
    } 
  } 

  /**
   * Branches on selectedIndex, which follows the same item order in both language lists.
   */
  private void activateItem() {
    if (menuVisible) {
      switch (selectedIndex) {
        case 0:
          // Each selected difficulty option sets speed and bonus: option 0 gives 3 and 0, option 1
          // gives 5 and 25, and option 2 gives 7 and 50. If no option is selected, the midlet
          // keeps its previous values.
          if (this.midlet.getSettingsScreen().getDifficultyGroup().isSelected(0)) {             
        	  midlet.speed = 3;
        	  midlet.bonus = 0;
          }
          if (this.midlet.getSettingsScreen().getDifficultyGroup().isSelected(1)) {
        	  midlet.speed = 5;
        	  midlet.bonus = 25;
          }
          if (this.midlet.getSettingsScreen().getDifficultyGroup().isSelected(2)) {
        	  midlet.speed = 7;
        	  midlet.bonus = 50;
          }
          // Screen mode option 0 sets midlet.screenMode to true, and option 1 sets it to false.
          if (this.midlet.getSettingsScreen().getScreenModeGroup().isSelected(0)) {
        	  midlet.screenMode = true;
          }
          if (this.midlet.getSettingsScreen().getScreenModeGroup().isSelected(1)) {
        	  midlet.screenMode = false;
          }
          try {
            // Sleeps for one second on the thread that delivered the key event before the game is
            // built. The menu stays on screen for that time.
            Thread.sleep(1000);
            Runtime.getRuntime().gc();
            // Arguments follow the order LevelAdvanceTask uses: score 0, speed, battle 1, 5 lives,
            // music as the Sound form set it.
            GameScreen gameScreen = new GameScreen(this.midlet, 0, midlet.speed, 1, 5, midlet.sound);
            gameScreen.startGame();
            midlet.display.setCurrent(gameScreen);
          } catch (Exception e) {
            e.printStackTrace();
          } 
          break;

        case 1:
          Runtime.getRuntime().gc();
          midlet.display.setCurrent(this.midlet.getSoundScreen());
          break;

        // Switches the language, then refreshes the labels on the sound, help and settings screens
        // to match midlet.menuLanguage. The menu itself repaints after activateItem returns to
        // keyPressed.
        case 2:
          Runtime.getRuntime().gc();
          if (languageIndex == 1) { 
        	languageIndex = 0;
            currentItems = englishItems;
            this.midlet.menuLanguage = true;
          } else { 
            languageIndex = 1;
            currentItems = vietnameseItems;
            this.midlet.menuLanguage = false;
          } 
          this.midlet.getSoundScreen().refreshLabels();
          this.midlet.getHelpScreen().updateHelpText();
          this.midlet.getSettingsScreen().updateLabels();
          break;

        case 3:
          Runtime.getRuntime().gc();
          midlet.display.setCurrent(this.midlet.getSettingsScreen());
          break;

        case 4:
          Runtime.getRuntime().gc();
          midlet.display.setCurrent(this.midlet.getHelpScreen());
          break;

        case 5:
          Runtime.getRuntime().gc();
          midlet.display.setCurrent(this.midlet.getHighScoreScreen());
          break;

        case 6:
          Runtime.getRuntime().gc();
          // Hands shutdown to midlet.destroyApp with the unconditional flag set to true.
          midlet.destroyApp(true);
          break;
      } 
    } 
  } 
}
