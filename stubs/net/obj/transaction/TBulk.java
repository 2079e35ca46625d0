/*
 * STAND-IN for the outside net.obj client library, which cannot be had here: called members only.
 */
package net.obj.transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Transactions sent in one request and applied in order.
 */
public class TBulk extends Transaction {

    private final List<Transaction> transactions = new ArrayList<Transaction>();

    public void addTransaction(Transaction transaction) {
        transactions.add(transaction);
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }
}
