/*
 * STAND-IN for the outside net.obj client library, which cannot be had here: called members only.
 */
package net.obj.client;

/**
 * An event the server pushes to a logged-in client. The stand-in server pushes none.
 */
public class ObjEvent {

    private int type;

    public int getType() {
        return type;
    }
}
