import java.util.Random;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The game's licence: this copy's public key and the permit key that unlocks it, both kept in a
 * record store so that they last across starts.
 */
public final class LicenseManager {
	private static final String STORE_NAME = "License";

	private static final int PUBLIC_KEY_RECORD = 1;

	private static final int PERMIT_KEY_RECORD = 2;

	private LicenseManager() {
	}

	/**
	 * This copy's public key, a decimal number of at most 10 digits, made once at random.
	 */
	public static String getPublicKey() {
		String key = read(PUBLIC_KEY_RECORD);
		if (key == null) {
			key = String.valueOf(new Random().nextInt() & 0x7FFFFFFF);
			write(PUBLIC_KEY_RECORD, key);
		}
		return key;
	}

	/**
	 * Keeps the permit key when it matches the public key; a wrong one changes nothing.
	 */
	public static void registerKey(String permitKey) {
		if (permitKeyFor(getPublicKey()).equals(permitKey)) {
			write(PERMIT_KEY_RECORD, permitKey);
		}
	}

	public static boolean isRegistered() {
		String permitKey = read(PERMIT_KEY_RECORD);
		return permitKey != null && permitKey.equals(permitKeyFor(getPublicKey()));
	}

	private static String permitKeyFor(String publicKey) {
		long value = 7;
		for (int i = 0; i < publicKey.length(); i++) {
			value = (value * 48271 + publicKey.charAt(i)) % 9999999967L;
		}
		return String.valueOf(value);
	}

	private static String read(int recordId) {
		try {
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			try {
				return recordId <= store.getNumRecords() ? new String(store.getRecord(recordId)) : null;
			} finally {
				store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			return null;
		}
	}

	private static void write(int recordId, String value) {
		byte[] data = value.getBytes();
		try {
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			try {
				if (recordId <= store.getNumRecords()) {
					store.setRecord(recordId, data, 0, data.length);
				} else {
					store.addRecord(data, 0, data.length);
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			// The record store failed: the value is not kept.
		}
	}
}
