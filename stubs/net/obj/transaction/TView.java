/*
 * STAND-IN for the outside net.obj client library, which cannot be had here: called members only.
 */
package net.obj.transaction;

/**
 * Asks for every stored row of one row class.
 */
public class TView extends Transaction {

    private final String rowClassName;

    /** Whether the view may be answered from a cache on the client; the stand-in always asks the server. */
    private boolean client;

    public TView(String rowClassName) {
        this.rowClassName = rowClassName;
    }

    public String getRowClassName() {
        return rowClassName;
    }

    public void setClient(boolean client) {
        this.client = client;
    }
}
