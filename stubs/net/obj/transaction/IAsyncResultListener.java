/*
 * STAND-IN for the outside net.obj client library, which cannot be had here: called members only.
 */
package net.obj.transaction;

import java.io.IOException;
import java.io.Serializable;

/**
 * Receives the rows of a view one by one. Answering true stops the delivery.
 */
public interface IAsyncResultListener {

    boolean processResult(Serializable result) throws IOException;
}
