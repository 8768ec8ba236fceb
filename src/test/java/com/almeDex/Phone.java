package com.almeDex;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.game.GameCanvas;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts MainMIDlet in MicroEmulator's headless phone and works its screens as the
 * emulator does on a key or a soft key.
 */
final class Phone {
  final MainMIDlet midlet;

  /**
   * A fresh start, with an empty record store, on the title canvas.
   */
  Phone() throws Exception {
    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "com.almeDex.MainMIDlet"});
    midlet = (MainMIDlet) MIDletBridge.getCurrentMIDlet();
    shows(TitleCanvas.class);
  }

  Displayable current() {
    return Display.getDisplay(midlet).getCurrent();
  }

  private DisplayAccess access() {
    return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
  }

  /**
   * A key press and release on the current screen; waits for the screen to handle it.
   */
  void press(int keyCode) throws Exception {
    DisplayAccess display = access();
    display.keyPressed(keyCode);
    display.keyReleased(keyCode);
    Thread.sleep(150);
  }

  /**
   * Holds the game keys given as GameCanvas key-state bits, as the phone's keys do.
   */
  void hold(GameCanvas canvas, int keyStates) {
    MIDletBridge.getGameCanvasKeyAccess(canvas).setActualKeyState(canvas, keyStates);
  }

  /**
   * The current screen's command with this label, or null.
   */
  Command offered(String label) throws Exception {
    Method commands = Displayable.class.getDeclaredMethod("getCommands");
    commands.setAccessible(true);
    Vector list = (Vector) commands.invoke(current());
    for (int i = 0; i < list.size(); i++) {
      Command c = (Command) list.elementAt(i);
      if (c.getLabel().equals(label)) {
        return c;
      }
    }
    return null;
  }

  /**
   * Chooses the current screen's command as with a soft key.
   */
  void command(String label) throws Exception {
    Displayable screen = current();
    Command c = offered(label);
    if (c == null) {
      fail(screen + " offers no command " + label);
    }
    access().commandAction(c, screen);
  }

  /**
   * Shows the menu as the name form's OK does, and waits for its first paint.
   */
  MenuCanvas menu() throws Exception {
    press(-5);
    shows(midlet.getNamePlayer());
    command("OK");
    MenuCanvas menu = shows(MenuCanvas.class);
    Thread.sleep(300);
    return menu;
  }

  /**
   * Moves the menu selection down from the top item to the given item and opens it.
   */
  void open(int item) throws Exception {
    for (int i = 0; i < item; i++) {
      press(-2);
    }
    press(-5);
  }

  /**
   * Waits until the phone shows this screen: Display.setCurrent takes effect on the event thread.
   */
  void shows(Displayable screen) throws Exception {
    await(() -> current() == screen);
  }

  /**
   * Waits until the phone shows a screen of this class, and gives it.
   */
  <T> T shows(Class<T> type) throws Exception {
    await(() -> type.isInstance(current()));
    return type.cast(current());
  }

  static void await(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 60000;
    while (!condition.call()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(50);
    }
  }

  static Object field(Object owner, String name) throws Exception {
    Field f = owner.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(owner);
  }
}
