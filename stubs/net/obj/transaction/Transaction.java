/*
 * STAND-IN for the outside net.obj client library, which cannot be had here: called members only.
 */
package net.obj.transaction;

import java.io.Serializable;

/**
 * One request to the server, sent serialized.
 */
public abstract class Transaction implements Serializable {
}
