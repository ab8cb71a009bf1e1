import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps the top score table, as the string Entername builds, in a record store of its own, so it
 * lasts across restarts. DBNAME is not used: HighScore deletes and recreates that store.
 */
public class SaveGame {
    static final String STORENAME = "TopScores";

    /**
     * Replaces the saved string with data. Store errors are printed and the save is lost.
     */
    public static void saveGame(String data) {
        try {
            RecordStore rs = RecordStore.openRecordStore(STORENAME, true);
            byte[] bytes = data.getBytes();
            if (rs.getNumRecords() == 0) {
                rs.addRecord(bytes, 0, bytes.length);
            } else {
                rs.setRecord(1, bytes, 0, bytes.length);
            }
            rs.closeRecordStore();
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        }
    }

    /**
     * Returns the string saved last, or null while nothing has been saved.
     */
    public static String getGameData() {
        try {
            RecordStore rs = RecordStore.openRecordStore(STORENAME, true);
            String data = null;
            if (rs.getNumRecords() > 0) {
                data = new String(rs.getRecord(1));
            }
            rs.closeRecordStore();
            return data;
        } catch (RecordStoreException rse) {
            return null;
        }
    }
}
