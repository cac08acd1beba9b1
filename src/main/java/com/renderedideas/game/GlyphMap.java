package com.renderedideas.game;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Key to value table used for the font glyphs and the sound cache.
 */
public final class GlyphMap {
    /**
     * Hashtable refuses null keys and values with NullPointerException, so put needs both
     * non-null.
     */
    private final Hashtable table = new Hashtable();

    public final void put(Object key, Object value) {
        this.table.put(key, value);
    }

    public final Object get(Object key) {
        return this.table.get(key);
    }

    public final void remove(Object key) {
        this.table.remove(key);
    }

    public final void clear() {
        this.table.clear();
    }

    /**
     * The values, in no particular order.
     */
    public final Object[] toArray() {
        // The order follows the Hashtable and can change after any put or remove.
        Object[] values = new Object[this.table.size()];
        int i = 0;
        for (Enumeration e = this.table.elements(); e.hasMoreElements(); i++) {
            values[i] = e.nextElement();
        }
        return values;
    }
}
