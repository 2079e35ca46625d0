/*
 * STAND-IN for the POS and planet servers, which cannot be had here. It keeps everything in memory:
 * each URL path is its own store, holding rows per row class, and nothing is pre-loaded.
 * Start: java -cp target/migration.jar net.obj.server.ObjServer 8080
 */
package net.obj.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.obj.transaction.TBulk;
import net.obj.transaction.TInsert;
import net.obj.transaction.TUpdate;
import net.obj.transaction.TView;
import net.obj.transaction.TransactException;
import net.obj.transaction.Transaction;

/**
 * Answers the serialized requests of HttpObjClient: login and logout are accepted, a TView answers
 * every stored row of its class, a TInsert stores its row, a TUpdate replaces the stored row that
 * equals its old row field by field, and a TBulk applies its transactions in order. A refused
 * request is answered with a TransactException.
 */
public class ObjServer {

    /** URL path, then row class name, then the rows in the order they were stored. */
    private final Map<String, Map<String, List<Serializable>>> stores = new HashMap<>();

    /**
     * Serves on localhost at the given port until the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        ObjServer objServer = new ObjServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", objServer::handle);
        server.start();
        System.err.println("ObjServer stand-in listening on port " + args[0]);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Serializable answer;
        try (ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody())) {
            answer = answer(exchange.getRequestURI().getPath(), in.readObject());
        } catch (TransactException e) {
            answer = e;
        } catch (ClassNotFoundException e) {
            answer = new TransactException(e.toString());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(answer);
        }
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream body = exchange.getResponseBody()) {
            bytes.writeTo(body);
        }
    }

    private synchronized Serializable answer(String path, Object request) throws TransactException {
        Map<String, List<Serializable>> store = stores.computeIfAbsent(path, p -> new HashMap<>());
        if (request instanceof TView) {
            return new ArrayList<>(store.getOrDefault(((TView) request).getRowClassName(), List.of()));
        }
        if (request instanceof Transaction) {
            apply(store, (Transaction) request);
        }
        // anything else is a login or a logout, which are accepted
        return null;
    }

    private void apply(Map<String, List<Serializable>> store, Transaction transaction) throws TransactException {
        if (transaction instanceof TBulk) {
            for (Transaction t : ((TBulk) transaction).getTransactions()) {
                apply(store, t);
            }
        } else if (transaction instanceof TInsert) {
            Serializable row = ((TInsert) transaction).getRow();
            store.computeIfAbsent(row.getClass().getName(), c -> new ArrayList<>()).add(row);
        } else if (transaction instanceof TUpdate) {
            TUpdate update = (TUpdate) transaction;
            List<Serializable> rows = store.getOrDefault(update.getOldRow().getClass().getName(), List.of());
            for (int i = 0; i < rows.size(); i++) {
                if (sameFields(rows.get(i), update.getOldRow())) {
                    rows.set(i, update.getRow());
                    return;
                }
            }
            throw new TransactException("no stored row equals the old row of the update");
        } else {
            throw new TransactException("not supported by the stand-in: " + transaction.getClass().getName());
        }
    }

    private static boolean sameFields(Object a, Object b) throws TransactException {
        for (Class<?> c = a.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                try {
                    if (!Objects.equals(f.get(a), f.get(b))) {
                        return false;
                    }
                } catch (IllegalAccessException e) {
                    throw new TransactException(e.toString());
                }
            }
        }
        return true;
    }
}
