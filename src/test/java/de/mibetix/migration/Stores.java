/*
 * Shared by the migration tests: start must run before any store call. The builders make POS rows
 * with the fields the tests vary, insert seeds them, run drives MigrationTool.main, and rows reads
 * a whole table back for the checks. Store URLs come from MigrationTool itself, so the seeds and
 * the tool reach the same stores.
 */
package de.mibetix.migration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.CustomerGroup;
import de.mibetix.pos.beans.CustomerRole;

import net.obj.client.HttpObjClient;
import net.obj.server.ObjServer;
import net.obj.transaction.TBulk;
import net.obj.transaction.TInsert;
import net.obj.transaction.TransactException;

/**
 * Starts the stand-in server on 8080 once per test JVM, with planetServer pointing at it; seeds
 * stores through HttpObjClient and reads them back through LoadRowTable.
 */
class Stores {

    static final String SERVER = "http://localhost:8080";

    private static boolean started;

    static {
        // Set in the static initialiser, so the property holds before any test first builds a
        // planet link, even a test that never calls start.
        System.setProperty("planetServer", SERVER);
    }

    /**
     * The synchronized method and the flag together start the server on port 8080 only once per
     * JVM, however many test classes call this.
     */
    static synchronized void start() throws IOException {
        if (!started) {
            ObjServer.main(new String[] { "8080" });
            started = true;
        }
    }

    static String pos(String tenantNo, String posCd) {
        return new MigrationTool().getPosLink(tenantNo, posCd);
    }

    static String planet(String tenantNo) {
        return new MigrationTool().getPlanetLink(tenantNo);
    }

    /**
     * Each row becomes a TInsert, and all of them go in one TBulk through a single execute call.
     */
    static void insert(String url, Serializable... rows) throws TransactException {
        TBulk bulk = new TBulk();
        for (Serializable row : rows) {
            TInsert ti = new TInsert();
            ti.setRow(row);
            bulk.addTransaction(ti);
        }
        new HttpObjClient().execute(url, bulk);
    }

    static <T> List<T> rows(String url, Class<T> rowClass) throws TransactException {
        List<T> rows = new ArrayList<T>();
        // Loads the whole table of the class name and casts every row; a row of another class
        // throws ClassCastException.
        for (Serializable row : new LoadRowTable(url, new HttpObjClient(), rowClass.getName()).getSerializable()) {
            rows.add(rowClass.cast(row));
        }
        return rows;
    }

    static <T> List<T> rows(String url, Class<T> rowClass, Predicate<T> where) throws TransactException {
        // Filters on the client after the full table has loaded.
        return rows(url, rowClass).stream().filter(where).collect(Collectors.toList());
    }

    static Contact contact(String tenantNo, int contactNo, String contactNm, String email, String mobile) {
        Contact c = new Contact();
        c.setTenantNo(Integer.valueOf(tenantNo));
        c.setContactNo(contactNo);
        c.setContactNm(contactNm);
        c.setEmail(email);
        c.setMobile(mobile);
        return c;
    }

    static CustomerRole role(String tenantNo, int contactNo, int customerGroupNo, Boolean groupRole) {
        CustomerRole r = new CustomerRole();
        r.setTenantNo(Integer.valueOf(tenantNo));
        r.setContactNo(contactNo);
        r.setCompanyNo(1);
        r.setCustomerGroupNo(customerGroupNo);
        r.setGroupRole(groupRole);
        return r;
    }

    static CustomerGroup group(String tenantNo, int customerGroupNo) {
        CustomerGroup g = new CustomerGroup();
        g.setTenantNo(Integer.valueOf(tenantNo));
        g.setCompanyNo(1);
        g.setCustomerGroupNo(customerGroupNo);
        g.setCustomerGroupNm("group " + customerGroupNo);
        return g;
    }

    /** Runs the tool as from the command line and answers what it printed to System.err. */
    static String run(String... args) {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output goes through an autoflushing PrintStream into a buffer. The finally block puts
        // the old System.err back even when main throws, so later output is not lost.
        System.setErr(new PrintStream(printed, true));
        try {
            MigrationTool.main(args);
        } finally {
            System.setErr(err);
        }
        return printed.toString();
    }
}
