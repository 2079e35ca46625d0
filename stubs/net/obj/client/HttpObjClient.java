/*
 * STAND-IN for the outside net.obj client library, which cannot be had here: called members only.
 */
package net.obj.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import net.obj.transaction.IAsyncResultListener;
import net.obj.transaction.TView;
import net.obj.transaction.TransactException;
import net.obj.transaction.Transaction;

/**
 * Talks to a server over HTTP: each call POSTs one serialized request to the URL and reads one
 * serialized answer. An answer that is a TransactException is thrown.
 */
public class HttpObjClient {

    public void login(IObjEventListener listener, String url, Integer clientNo, String user, String passwordHash, String application) throws TransactException {
        send(url, "login");
    }

    public void execute(String url, Transaction transaction) throws TransactException {
        send(url, transaction);
    }

    /**
     * Synchronous: every row has reached the listener when this returns, unless it answered true.
     */
    @SuppressWarnings("unchecked")
    public void execute(String url, TView view, IAsyncResultListener listener) throws TransactException {
        for (Serializable row : (List<Serializable>) send(url, view)) {
            try {
                if (listener.processResult(row)) {
                    return;
                }
            } catch (IOException e) {
                throw new TransactException(e.toString());
            }
        }
    }

    public void logout(String url) {
        try {
            send(url, "logout");
        } catch (TransactException e) {
            e.printStackTrace();
        }
    }

    private Serializable send(String url, Serializable request) throws TransactException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (ObjectOutputStream out = new ObjectOutputStream(connection.getOutputStream())) {
                out.writeObject(request);
            }
            Object answer;
            try (ObjectInputStream in = new ObjectInputStream(connection.getInputStream())) {
                answer = in.readObject();
            }
            if (answer instanceof TransactException) {
                throw (TransactException) answer;
            }
            return (Serializable) answer;
        } catch (IOException | ClassNotFoundException e) {
            throw new TransactException(url + ": " + e);
        }
    }
}
