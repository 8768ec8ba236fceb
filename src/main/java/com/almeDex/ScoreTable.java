package com.almeDex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The five best scores, best first, with the players' names. Record 1 of its own record store holds
 * the count, then each score and name.
 */
public final class ScoreTable {
  private static final int PLACES = 5;
  private static final String STORE_NAME = "HIGHSCORE";
  long[] scores = new long[PLACES];
  String[] names = new String[PLACES];
  int count;

  public ScoreTable() throws RecordStoreException, IOException {
    RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
    try {
      if (store.getNumRecords() > 0) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        count = in.readInt();
        for (int i = 0; i < count; i++) {
          scores[i] = in.readLong();
          names[i] = in.readUTF();
        }
      }
    } finally {
      store.closeRecordStore();
    }
  }

  /**
   * True while the table has a free place or the score beats its lowest entry.
   */
  public final boolean isHighScore(long score) {
    return count < PLACES || score > scores[PLACES - 1];
  }

  /**
   * Puts the score in its place, after those it does not beat; the last entry of a full table
   * falls off.
   */
  public final void addScore(long score, String name) throws RecordStoreException, IOException {
    if (!isHighScore(score)) {
      return;
    }
    int place = Math.min(count, PLACES - 1);
    for (; place > 0 && scores[place - 1] < score; place--) {
      scores[place] = scores[place - 1];
      names[place] = names[place - 1];
    }
    scores[place] = score;
    names[place] = name;
    count = Math.min(count + 1, PLACES);

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeInt(count);
    for (int i = 0; i < count; i++) {
      out.writeLong(scores[i]);
      out.writeUTF(names[i]);
    }
    byte[] data = bytes.toByteArray();
    RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
    try {
      if (store.getNumRecords() == 0) {
        store.addRecord(data, 0, data.length);
      } else {
        store.setRecord(1, data, 0, data.length);
      }
    } finally {
      store.closeRecordStore();
    }
  }
}
