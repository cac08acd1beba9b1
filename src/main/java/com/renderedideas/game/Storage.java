package com.renderedideas.game;

import javax.microedition.rms.RecordStore;

/**
 * Settings kept in the record store, one store a key holding its value as one UTF-8 record, so
 * they outlive a restart.
 */
public final class Storage {

    /**
     * The stored value, or null when the key was never set.
     */
    public static String get(String key) {
        try {
            // With false a missing store throws instead of being created, so an unset key returns
            // null. Any other failure also returns null.
            RecordStore store = RecordStore.openRecordStore(key, false);
            try {
                // Record ids start at 1, so the first record added is 1.
                return new String(store.getRecord(1), "UTF-8");
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void set(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes("UTF-8");
            // The first set adds record 1 and later sets overwrite it, so each store holds one
            // record.
            if (store.getNumRecords() == 0)
                store.addRecord(data, 0, data.length);
            else
                store.setRecord(1, data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Error:Storage:" + key + ":" + e);
        }
    }
}
