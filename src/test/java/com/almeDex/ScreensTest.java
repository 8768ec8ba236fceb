/*
 * Walks the title canvas, name form, menu and the forms it opens through Phone, each test from a
 * fresh start with an empty store. Tests check the current screen, read the menu's selection and
 * scroll fields by reflection, and check what settings, the language switch and the score table
 * leave in the midlet and its record store.
 */
package com.almeDex;

import static com.almeDex.Phone.await;
import static com.almeDex.Phone.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The menu and its forms, from the title canvas on, as MainMIDlet joins them.
 */
public class ScreensTest {
  private Phone phone;
  private MainMIDlet midlet;

  @Before
  public void start() throws Exception {
    phone = new Phone();
    midlet = phone.midlet;
  }

  @Test
  public void titleLeadsToNameFormThenMenu() throws Exception {
    // The title canvas ignores the key code, so '1' works like any other key.
    phone.press('1');
    phone.shows(midlet.getNamePlayer());
    phone.command("OK");
    phone.shows(midlet.getSunnetCanvas());
  }

  @Test
  public void nameFormClearEmptiesTypedName() throws Exception {
    phone.press(-5);
    phone.shows(midlet.getNamePlayer());
    midlet.getNamePlayer().getNameField().setString("ann");
    phone.command("Clear");
    assertEquals("", midlet.getNamePlayer().getNameField().getString());
    assertSame(midlet.getNamePlayer(), phone.current());
  }

  @Test
  public void menuWrapsAndScrollsItsFiveRowWindow() throws Exception {
    MenuCanvas menu = phone.menu();
    // Seven items, 0 to 6, in a five-row window: up from the top wraps to 6 and scrolls the window
    // to start at 2; down from 6 wraps back to 0 and 0.
    phone.press(-1);
    assertEquals(6, field(menu, "selectedIndex"));
    assertEquals(2, field(menu, "firstVisibleIndex"));
    phone.press(-2);
    assertEquals(0, field(menu, "selectedIndex"));
    assertEquals(0, field(menu, "firstVisibleIndex"));
    // '8' acts as down, so five presses move the selection to 5 and the window to start at 1; '5'
    // acts as fire and opens item 5, the high-score form.
    for (int i = 0; i < 5; i++) {
      phone.press('8');
    }
    assertEquals(1, field(menu, "firstVisibleIndex"));
    phone.press('5');
    phone.shows(midlet.getHighScoreScreen());
  }

  @Test
  public void languageSwitchReachesTheOtherScreens() throws Exception {
    phone.menu();
    assertEquals("Am Thanh", midlet.getSoundScreen().getSoundChoice().getLabel());
    // Item 2 switches from the starting Vietnamese; forms already made are relabelled and the menu
    // uses its English items.
    phone.open(2);
    assertTrue(midlet.menuLanguage);
    assertEquals("Sound", midlet.getSoundScreen().getSoundChoice().getLabel());
    assertEquals("Level", midlet.getSettingsScreen().getDifficultyGroup().getLabel());
    assertTrue(((StringItem) midlet.getHelpScreen().get(0)).getText().startsWith("USING"));
    assertSame(field(phone.current(), "englishItems"), field(phone.current(), "currentItems"));
  }

  @Test
  public void soundBackStoresTheChoiceAndShowsAMenu() throws Exception {
    MenuCanvas menu = phone.menu();
    phone.open(1);
    phone.shows(midlet.getSoundScreen());
    // Index 1 is OFF; Back copies it into midlet.sound and shows a new menu, not the old one.
    midlet.getSoundScreen().getSoundChoice().setSelectedIndex(1, true);
    phone.command("Back");
    assertFalse(midlet.sound);
    assertNotSame(menu, phone.shows(MenuCanvas.class));
  }

  @Test
  public void settingsTurnIntoSpeedBonusAndLayout() throws Exception {
    MenuCanvas menu = phone.menu();
    phone.open(3);
    phone.shows(midlet.getSettingsScreen());
    midlet.getSettingsScreen().getDifficultyGroup().setSelectedIndex(2, true);
    midlet.getSettingsScreen().getScreenModeGroup().setSelectedIndex(1, true);
    phone.command("Back");
    phone.shows(menu);
    // The selection is still on Settings, item 3, so three presses up reach New game at 0; Hard
    // and compact become speed 7, bonus 50 and screenMode false.
    for (int i = 0; i < 3; i++) {
      phone.press(-1);
    }
    phone.press(-5);
    GameScreen game = phone.shows(GameScreen.class);
    assertEquals(7, midlet.speed);
    assertEquals(50, midlet.bonus);
    assertFalse(midlet.screenMode);
    assertEquals(7, game.speed);
  }

  @Test
  public void helpShowsItsTextAndBackReturnsToMenu() throws Exception {
    MenuCanvas menu = phone.menu();
    phone.open(4);
    phone.shows(midlet.getHelpScreen());
    assertTrue(((StringItem) midlet.getHelpScreen().get(0)).getText().startsWith("DI CHUYEN"));
    phone.command("Back");
    phone.shows(menu);
  }

  @Test
  public void highScoreTableKeepsTheFiveBestFirst() throws Exception {
    // After 100 to 500 the table is full and 100 does not beat the lowest 100; 150 does, and not
    // beating 200 it takes place 4, pushing 100 out.
    assertTrue(MainMIDlet.getScore().isHighScore(0));
    for (int i = 1; i <= 5; i++) {
      MainMIDlet.getScore().addScore(i * 100, "p" + i);
    }
    assertFalse(MainMIDlet.getScore().isHighScore(100));
    MainMIDlet.getScore().addScore(100, "low");
    MainMIDlet.getScore().addScore(150, "new");
    ScoreTable table = MainMIDlet.getScore();
    assertArrayEquals(new long[] {500, 400, 300, 200, 150}, table.scores);
    assertEquals("new", table.names[4]);
    phone.menu();
    phone.open(5);
    assertEquals("1. p5 500\n", ((StringItem) phone.shows(HighScoreForm.class).get(0)).getText());
  }

  @Test
  public void exitEndsTheMidlet() throws Exception {
    phone.menu();
    // Item 6 is Exit; the test ends once the bridge no longer reports this midlet as current.
    phone.open(6);
    await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
  }
}
