/*
 * Connects the migration to the planet server over HTTP and reads and writes its rows there. login
 * stores the servlet address and authenticates. After that, load reads a whole row table by class
 * name, and the exists checks scan those rows for a matching key. Writes go through
 * executeTransactions, which packs transactions into bulks and sends one bulk per request. Each
 * getter and each exists call fetches its table again, so no row data is cached between calls, and
 * shutdown logs out from the stored address.
 */
package de.mibetix.migration;

import de.mibetix.pos.beans.CardsUsage;
import de.mibetix.pos.beans.CustomerGroup;
import de.mibetix.pos.beans.PlanetContact;
import de.mibetix.pos.beans.PlanetContactMaster;
import de.mibetix.pos.beans.PlanetCustomerContract;
import de.mibetix.pos.beans.PlanetCustomerContractCondition;
import de.mibetix.pos.beans.PlanetCustomerMaster;
import de.mibetix.pos.beans.PlanetCustomerRole;
import de.mibetix.pos.beans.PlanetMainContact;
import de.mibetix.pos.beans.PlanetMainCustomerGroup;
import de.mibetix.pos.beans.PlanetMainCustomerRole;
import de.mibetix.pos.beans.SalesCreditBalance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import net.obj.client.HttpObjClient;
import net.obj.client.IObjEventListener;
import net.obj.client.ObjEvent;
import net.obj.transaction.TBulk;
import net.obj.transaction.TransactException;
import net.obj.transaction.Transaction;

/**
 * Client for the planet server used by the migration, the twin of MigrationPosClient.
 */
public class MigrationPlanetClient extends HttpObjClient implements IObjEventListener {

    /**
     * Base servlet address set by login; every later load, execute and logout uses it, so login
     * must come first.
     */
    String url;

    /**
     * Registers for all events
     * 
     * @see net.obj.client.IObjEventListener#hasInterestIn(net.obj.client.ObjEvent)
     */
    public boolean hasInterestIn(ObjEvent e) {
        // The answer does not depend on e, so no event type is excluded here.
        return true;
    }

    /**
     * Processes registered Events
     * 
     * @see net.obj.client.IObjEventListener#processObjEvent(net.obj.client.ObjEvent)
     */
    public void processObjEvent(ObjEvent e) {
        // The switch has only a default branch, so every event type returns without action; a case
        // added above default is where an event would be handled.
        switch (e.getType()) {
        default:
            return;
        }
    }

    /**
     * Logs in as the POS client does, with the same password hash.
     */
    public void login(String url) throws TransactException {
        // Assigned before the login call, so the address stays stored even if authentication
        // throws; load, executeTransactions and shutdown all read this field.
        this.url = url;
        // Passes this client itself as the event listener argument; a new MigrationPosClient
        // instance is built only as the receiver of md5.
        login(this, url, 1, "pos_user", new MigrationPosClient().md5("PASSWORD_PLACEHOLDER"), "tahiti");
    }

    /**
     * Sends the transactions in bulks of at most 500, in list order, as the POS client does. If a
     * bulk fails, the method throws and later bulks are never sent.
     */
    public void executeTransactions(ArrayList<Transaction> transactions) {
        // The bulk being filled; it is replaced by a new one after each send, so no transaction
        // goes out in two bulks.
        TBulk tb = new TBulk();
        for (int i = 0; i < transactions.size(); i++) {
            tb.addTransaction(transactions.get(i));
            // Sends when the bulk holds 500 or at the last index. For 1200 transactions the bulks
            // hold 500, 500 and 200; for exactly 500, one bulk goes at index 499 and no empty bulk
            // follows. An empty list never enters the loop and sends nothing.
            if (tb.getTransactions().size() == 500 || i == (transactions.size() - 1)) {
                try {
                    execute(url, tb);
                } catch (TransactException e) {
                    // Rethrown unchecked because the method declares no exceptions; this method
                    // does nothing to undo bulks sent before the failure.
                    throw new RuntimeException(e);
                }
                tb = new TBulk();
            }
        }
    }

    /**
     * Loads all rows of the given row class. An empty table gives an empty list.
     */
    private <T> ArrayList<T> load(Class<T> rowClass) {
        ArrayList<T> values = new ArrayList<T>();
        LoadRowTable lrt = null;
        try {
            // The table is requested by the fully qualified class name, for example
            // de.mibetix.pos.beans.CardsUsage for CardsUsage.class.
            lrt = new LoadRowTable(url, this, rowClass.getName());
        } catch (TransactException e1) {
            // A failed load becomes an unchecked exception, so callers such as the exists checks
            // get either the full list or no list.
            throw new RuntimeException(e1);
        }
        for (Serializable serializable : lrt.getSerializable()) {
            // isInstance rejects nulls and rows of other classes, so the cast below never throws.
            if (rowClass.isInstance(serializable)) {
                values.add(rowClass.cast(serializable));
            }
        }
        return values;
    }

    /**
     * Each call performs a fresh load over the stored url.
     */
    public ArrayList<PlanetMainContact> getPlanetMainContacts() {
        return load(PlanetMainContact.class);
    }

    /**
     * PlanetCustomerMaster declares no fields, so these rows carry nothing but their type.
     */
    public ArrayList<PlanetCustomerMaster> getPlanetCustomerMaster() {
        return load(PlanetCustomerMaster.class);
    }

    public ArrayList<CardsUsage> getCardUsages() {
        return load(CardsUsage.class);
    }

    /**
     * Pairs each main customer role whose group role flag is true with the main contact of the
     * same master code. A null flag is treated as false.
     */
    public ArrayList<PlanetCasualCustomer> getCasualCustomer() {
        ArrayList<PlanetCasualCustomer> customers = new ArrayList<PlanetCasualCustomer>();
        // Contacts are loaded once, before the role loop, so the inner scan reuses one list for
        // every role instead of reloading it.
        ArrayList<PlanetMainContact> contacts = getPlanetMainContacts();
        for (PlanetMainCustomerRole role : load(PlanetMainCustomerRole.class)) {
            if (role.getGroupRole() != null && role.getGroupRole()) {
                for (PlanetMainContact contact : contacts) {
                    // Objects.equals makes a null master code match a null master code, and
                    // tenantNo is not compared. A role whose code matches two contacts yields two
                    // entries.
                    if (Objects.equals(contact.getMasterCd(), role.getMasterCd())) {
                        PlanetCasualCustomer casualCustomer = new PlanetCasualCustomer();
                        casualCustomer.setContact(contact);
                        casualCustomer.setRole(role);
                        customers.add(casualCustomer);
                    }
                }
            }
        }
        return customers;
    }

    /**
     * Matches on tenant and group number only; the given group's companyNo and name are not
     * compared. Each call reloads the whole planet group table.
     */
    public boolean existsGroup(CustomerGroup group) {
        for (PlanetMainCustomerGroup g : load(PlanetMainCustomerGroup.class)) {
            if (Objects.equals(g.getTenantNo(), group.getTenantNo()) && Objects.equals(g.getCustomerGroupNo(), group.getCustomerGroupNo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The key is tenant plus master code; the other contact fields are ignored, and two null
     * values count as equal.
     */
    public boolean existsPlanetMainContact(PlanetMainContact contact) {
        for (PlanetMainContact c : getPlanetMainContacts()) {
            if (Objects.equals(c.getTenantNo(), contact.getTenantNo()) && Objects.equals(c.getMasterCd(), contact.getMasterCd())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The key is tenant, POS code and contact number. masterCd is not compared, so a link that
     * points to a different master code still counts as existing.
     */
    public boolean existsPlanetContactMaster(PlanetContactMaster master) {
        for (PlanetContactMaster m : load(PlanetContactMaster.class)) {
            if (Objects.equals(m.getTenantNo(), master.getTenantNo()) && Objects.equals(m.getPosCd(), master.getPosCd())
                    && Objects.equals(m.getContactNo(), master.getContactNo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same three-part key as the contact master check; name and address fields take no
     * part.
     */
    public boolean existsPlanetContact(PlanetContact contact) {
        for (PlanetContact c : load(PlanetContact.class)) {
            if (Objects.equals(c.getTenantNo(), contact.getTenantNo()) && Objects.equals(c.getPosCd(), contact.getPosCd())
                    && Objects.equals(c.getContactNo(), contact.getContactNo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The key is tenant plus balance number.
     */
    public boolean existsSalesCreditBalance(SalesCreditBalance balance) {
        for (SalesCreditBalance b : load(SalesCreditBalance.class)) {
            if (Objects.equals(b.getTenantNo(), balance.getTenantNo()) && Objects.equals(b.getSalesCreditBalanceNo(), balance.getSalesCreditBalanceNo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The key has four parts: tenant, POS code, contact number and contract number. customerNo,
     * companyNo and the contract name are not compared.
     */
    public boolean existsPlanetCustomerContract(PlanetCustomerContract contract) {
        for (PlanetCustomerContract c : load(PlanetCustomerContract.class)) {
            if (Objects.equals(c.getTenantNo(), contract.getTenantNo()) && Objects.equals(c.getPosCd(), contract.getPosCd())
                    && Objects.equals(c.getContactNo(), contract.getContactNo()) && Objects.equals(c.getCustomerContractNo(), contract.getCustomerContractNo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Extends the contract key with the condition code. Validity dates, department and the deleted
     * flag do not affect the result.
     */
    public boolean exsistsPlanetCustomerContractCondition(PlanetCustomerContractCondition condition) {
        for (PlanetCustomerContractCondition c : load(PlanetCustomerContractCondition.class)) {
            if (Objects.equals(c.getTenantNo(), condition.getTenantNo()) && Objects.equals(c.getPosCd(), condition.getPosCd())
                    && Objects.equals(c.getContactNo(), condition.getContactNo()) && Objects.equals(c.getCustomerContractNo(), condition.getCustomerContractNo())
                    && Objects.equals(c.getConditionCd(), condition.getConditionCd())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The key is tenant, POS code, contact number and customer group number, so a role of the same
     * contact in another group is not a match.
     */
    public boolean exsistsPlanetCustomerRole(PlanetCustomerRole role) {
        for (PlanetCustomerRole r : load(PlanetCustomerRole.class)) {
            if (Objects.equals(r.getTenantNo(), role.getTenantNo()) && Objects.equals(r.getPosCd(), role.getPosCd())
                    && Objects.equals(r.getContactNo(), role.getContactNo()) && Objects.equals(r.getCustomerGroupNo(), role.getCustomerGroupNo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs out of the address given to login.
     */
    public void shutdown() {
        // Uses the url stored by login; if login was never called, null is passed.
        logout(url);
    }

}
