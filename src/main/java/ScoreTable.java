/*
 * Keeps the five best scores with their names, the unlock level and one saved name string in a
 * single RecordStore record. The constructor loads record 1 when the store holds any record, and
 * save writes the same fields in the same order: an int, five name and score pairs, then a flag
 * and the optional string. Both methods print and swallow any exception, so a load that fails
 * partway keeps the fields already read and the defaults for the rest.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The top five scores, the highest map that map choice allows and the name data last typed in,
 * kept in one record of the phone's RecordStore.
 */
public class ScoreTable {

    private static final String STORE_NAME = "SharkAttack240";

    // highest first
    String[] names = new String[]{"---", "---", "---", "---", "---"};
    /**
     * Paired by index with names, so names[i] is the name for scores[i].
     */
    int[] scores = new int[5];
    int unlockedMaps;
    // "name::email::country::", null while none was saved
    String savedData;

    ScoreTable() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            // An empty store leaves the defaults in place: "---" names, zero scores and map 0.
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                this.unlockedMaps = in.readInt();
                for (int i = 0; i < 5; i++) {
                    this.names[i] = in.readUTF();
                    this.scores[i] = in.readInt();
                }
                if (in.readBoolean()) {
                    this.savedData = in.readUTF();
                }
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(this.unlockedMaps);
            for (int i = 0; i < 5; i++) {
                out.writeUTF(this.names[i]);
                out.writeInt(this.scores[i]);
            }
            // writeUTF cannot take null, so a flag records whether the string follows, and the
            // constructor reads the string only when the flag is set.
            out.writeBoolean(this.savedData != null);
            if (this.savedData != null) {
                out.writeUTF(this.savedData);
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            // The first record added to a new store gets ID 1, the ID both methods use after that,
            // so the store keeps one record.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
