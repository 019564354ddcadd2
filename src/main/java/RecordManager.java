/*
 * Wraps a single RecordStore that callers open by name, use and then close; every operation acts
 * on whichever store was opened last. Write failures are turned into IOException, while reads and
 * counts fail silently and return defaults.
 */
import java.io.IOException;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

public final class RecordManager {
	public RecordStore store;
	private static RecordManager instance = null;
	
	public static RecordManager getInstance() {
		if (instance == null)
			instance = new RecordManager();
		return instance;
	}
	
	private RecordManager() {
	}
	
	public final void addRecord(byte[] data) throws IOException {
		try {
			store.addRecord(data, 0, data.length);
		} catch (Exception e) {
			throw new IOException("" + e);
		}
	}
	
	public final void setRecord(byte[] data, int recordIndex) throws IOException {
		try {
			store.setRecord(recordIndex, data, 0, data.length);
		} catch (InvalidRecordIDException e) {
			// the horoscope of a deleted profile has no record to keep
		} catch (Exception e) {
			throw new IOException("" + e);
		}
	}
	
	public final byte[] getRecord(int recordId) {
		// Records are read into a fixed 82-byte buffer, and on any failure that buffer is returned
		// as it stands instead of raising an error.
		byte[] record = new byte[82];
		try {
			store.getRecord(recordId, record, 0);
		} catch (Exception e) {
		}
		return record;
	}
	
	public final int getRecordCount() {
		int recordCount = 0;
		try {
			recordCount = store.getNumRecords();
		} catch (Exception e) {
		}
		return recordCount;
	}
	
	public final int getNumRecords() {
		int numRecords = 0;
		try {
			numRecords = this.store.getNumRecords();
		} catch (Exception e) {
		}
		return numRecords;
	}
	
	public final void openStore(String storeName) {
		try {
			// Passing true creates the store when it is missing; if opening fails, store keeps its
			// previous value.
			this.store = RecordStore.openRecordStore(storeName, true);
		} catch (Exception e) {
		}
	}
	
	public final void closeStore() {
		if (this.store == null) return;
		try {
			this.store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
