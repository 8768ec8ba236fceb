package com.almeDex;

/**
 * Turns the phone's up, down, left, right and fire keys, and the digits 2, 8, 4, 6 and 5, into the
 * menu's codes 221 to 225. Any other code comes back unchanged.
 */
public final class KeyCodeMapper {
  private static KeyCodeMapper instance;

  public static KeyCodeMapper getInstance() {
    if (instance == null) {
      instance = new KeyCodeMapper();
    }
    return instance;
  }

  public final int mapKeyCode(int keyCode) {
    switch (keyCode) {
      case -1:
      case '2':
        return 221;
      case -2:
      case '8':
        return 222;
      case -3:
      case '4':
        return 223;
      case -4:
      case '6':
        return 224;
      case -5:
      case '5':
        return 225;
      default:
        return keyCode;
    }
  }
}
