package com.almeDex;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;

/**
 * Menu text as one byte per character: the character's place in CHARS, the characters the menus
 * use.
 */
public final class TextRenderer {
  private static final String CHARS = " /ABCDEFGHIJKLMNOPQRSTUVWXYZÁÂÙĐƯẪẬẮẾỂỆỌỚ";

  /**
   * A character missing from the table becomes a space.
   */
  public static void toCharCodes(String text, byte[] codes) {
    for (int i = 0; i < text.length(); i++) {
      codes[i] = (byte) Math.max(0, CHARS.indexOf(text.charAt(i)));
    }
  }

  /**
   * Draws codes[offset] to codes[offset + length - 1] centred on centreX, in the current colour;
   * a scale above 1 draws them large. The menus have one table, table 0.
   */
  public static void drawChars(Graphics g, byte[] codes, int offset, int length, byte table, int scale,
      int centreX, int y) throws MediaException {
    StringBuffer text = new StringBuffer(length);
    for (int i = offset; i < offset + length; i++) {
      text.append(CHARS.charAt(codes[i]));
    }
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, scale > 1 ? Font.SIZE_LARGE : Font.SIZE_SMALL));
    g.drawString(text.toString(), centreX, y, Graphics.TOP | Graphics.HCENTER);
  }
}
