/*
 * STAND-IN for the outside net.obj client library, which cannot be had here: called members only.
 */
package net.obj.client;

/**
 * Receives the server's events for a logged-in client.
 */
public interface IObjEventListener {

    boolean hasInterestIn(ObjEvent e);

    void processObjEvent(ObjEvent e);
}
