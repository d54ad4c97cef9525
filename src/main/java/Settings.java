/*
 * Saves and restores the six rows of HighScores as one RMS record of six name/score pairs in the
 * store zoozoo, which either call creates if absent. load clears the table first, so with no
 * record every row is an empty name and 0. save overwrites the first record or adds it. Failures
 * are printed, never thrown.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

// Keeps the top score table in an RMS record store
public final class Settings {
	private static final String STORE = "zoozoo";

	static void load() {
		for (int i = 0; i < HighScores.scores.length; i++) {
			HighScores.names[i] = "";
			HighScores.scores[i] = 0;
		}
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() > 0) {
				// A record with fewer than six pairs throws, leaving the rows read so far and the
				// rest cleared.
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				for (int i = 0; i < HighScores.scores.length; i++) {
					HighScores.names[i] = in.readUTF();
					HighScores.scores[i] = in.readInt();
				}
			}
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("Scores not loaded ").append(e).toString());
		}
	}

	static void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < HighScores.scores.length; i++) {
				out.writeUTF(HighScores.names[i]);
				out.writeInt(HighScores.scores[i]);
			}
			byte[] record = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() > 0) {
				store.setRecord(1, record, 0, record.length);
			} else {
				store.addRecord(record, 0, record.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("Scores not saved ").append(e).toString());
		}
	}
}
