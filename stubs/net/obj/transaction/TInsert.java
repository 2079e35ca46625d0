/*
 * STAND-IN for the outside net.obj client library, which cannot be had here: called members only.
 */
package net.obj.transaction;

import java.io.Serializable;

/**
 * Stores a row.
 */
public class TInsert extends Transaction {

    private Serializable row;

    public Serializable getRow() {
        return row;
    }

    public void setRow(Serializable row) {
        this.row = row;
    }
}
