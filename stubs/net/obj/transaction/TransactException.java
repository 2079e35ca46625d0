/*
 * STAND-IN for the outside net.obj client library, which cannot be had here: called members only.
 */
package net.obj.transaction;

/**
 * A request that the server refused, or a server that could not be reached.
 */
public class TransactException extends Exception {

    public TransactException(String message) {
        super(message);
    }
}
