/*
 * STAND-IN for the outside net.obj client library, which cannot be had here: called members only.
 */
package net.obj.transaction;

import java.io.Serializable;

/**
 * Replaces the stored row that equals the old row by the new one.
 */
public class TUpdate extends Transaction {

    private Serializable oldRow;

    private Serializable row;

    public Serializable getOldRow() {
        return oldRow;
    }

    public void setOldRow(Serializable oldRow) {
        this.oldRow = oldRow;
    }

    public Serializable getRow() {
        return row;
    }

    public void setRow(Serializable row) {
        this.row = row;
    }
}
