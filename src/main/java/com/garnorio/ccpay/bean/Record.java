/*
 * Holds a keyed, labelled record whose equality is based on its key.
 */
package com.garnorio.ccpay.bean;

public class Record {
    public int state = -1;

    public String key;
    public String label;
    public String description;
    public long startTime = -1L;
    public long endTime = -1L;
    public int count;
    public int rank;

    @Override
    public boolean equals(Object o) {
        // A String matches when it equals key, and a NamedRecord matches when key is non-null and
        // equal. Anything else, including a plain Record, falls back to identity.
        return (o instanceof String)
                ? ((String) o).equals(this.key)
                : (((o instanceof NamedRecord)) ? this.key != null && this.key
                .equals(((Record) o).key) : super.equals(o));
    }
}
