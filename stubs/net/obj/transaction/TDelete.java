/*
 * STAND-IN for the outside net.obj client library, which cannot be had here: called members only.
 */
package net.obj.transaction;

import java.io.Serializable;

/**
 * Deletes the row with the given key. The stand-in server does not apply it: no job sends one.
 */
public class TDelete extends Transaction {

    private Serializable key;

    public void setKey(Serializable key) {
        this.key = key;
    }
}
