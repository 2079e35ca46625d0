/*
 * Exercises the POS and planet clients one method at a time against the shared server. Each test
 * uses its own URL for tenants 30 to 32, so their rows do not meet. Each test seeds rows through
 * Stores, logs a client in, calls one method and compares its answer. The tests cover update-count
 * lookups, bulk execution, casual-customer pairing, MD5 hashing and the planet's existence checks.
 */
package de.mibetix.migration;

import static de.mibetix.migration.Stores.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.ContactMaster;
import de.mibetix.pos.beans.CustomerContract;
import de.mibetix.pos.beans.CustomerContractCondition;
import de.mibetix.pos.beans.CustomerMaster;
import de.mibetix.pos.beans.CustomerRole;
import de.mibetix.pos.beans.PlanetContact;
import de.mibetix.pos.beans.PlanetContactMaster;
import de.mibetix.pos.beans.PlanetCustomerContract;
import de.mibetix.pos.beans.PlanetCustomerContractCondition;
import de.mibetix.pos.beans.PlanetCustomerRole;
import de.mibetix.pos.beans.PlanetMainContact;
import de.mibetix.pos.beans.PlanetMainCustomerGroup;
import de.mibetix.pos.beans.PlanetMainCustomerRole;
import de.mibetix.pos.beans.SalesCreditBalance;

import java.util.ArrayList;
import java.util.List;

import net.obj.transaction.TInsert;
import net.obj.transaction.TUpdate;
import net.obj.transaction.TransactException;
import net.obj.transaction.Transaction;

import org.junit.BeforeClass;
import org.junit.Test;

public class MigrationClientsTest {

    @BeforeClass
    public static void start() throws Exception {
        Stores.start();
    }

    /**
     * Logs the client in first, so every test works with a client bound to its URL.
     */
    static MigrationPosClient posClient(String url) throws Exception {
        MigrationPosClient client = new MigrationPosClient();
        client.login(url);
        return client;
    }

    @Test
    public void updateCountsAnswerTheHighestOrNull() throws Exception {
        // A store with no rows answers null, not zero.
        MigrationPosClient empty = posClient(Stores.pos("30", "EMPTY"));
        assertNull(empty.getContactUpdateCnt());
        assertNull(empty.getCustomerMasterUpdateCnt());
        assertNull(empty.getContactMasterUpdateCnt());

        String url = Stores.pos("30", "CNT");
        // The third contact has no update count, and the highest value, 7, still wins.
        Contact[] contacts = { new Contact(), new Contact(), new Contact() };
        contacts[0].setUpdateCnt(3L);
        contacts[1].setUpdateCnt(7L);
        CustomerMaster customerMaster = new CustomerMaster();
        customerMaster.setUpdateCnt(5L);
        ContactMaster contactMaster = new ContactMaster();
        contactMaster.setUpdateCnt(2L);
        CustomerRole[] roles = { new CustomerRole(), new CustomerRole() };
        // Both role counts are negative, so the answer is the larger one, -5, which rules out a
        // maximum that starts at zero.
        roles[0].setUpdateCnt(-9L);
        roles[1].setUpdateCnt(-5L);
        CustomerContractCondition[] conditions = { new CustomerContractCondition(), new CustomerContractCondition() };
        conditions[0].setUpdateCnt(4L);
        conditions[1].setUpdateCnt(2L);
        // The lone CustomerContract has no update count, so its lookup answers null even though
        // the table holds a row.
        Stores.insert(url, contacts[0], contacts[1], contacts[2], customerMaster, contactMaster, roles[0], roles[1],
                new CustomerContract(), conditions[0], conditions[1]);
        MigrationPosClient client = posClient(url);
        assertEquals(Long.valueOf(7), client.getContactUpdateCnt());
        assertEquals(Long.valueOf(5), client.getCustomerMasterUpdateCnt());
        assertEquals(Long.valueOf(2), client.getContactMasterUpdateCnt());
        assertEquals(Long.valueOf(-5), client.getCustomerRolesUpdateCnt());
        assertNull(client.getCustomerContractUpdateCnt());
        assertEquals(Long.valueOf(4), client.getCustomerContractConditionUpdateCnt());
    }

    @Test
    public void executeTransactionsSendsEveryRowInOrder() throws Exception {
        String url = Stores.pos("30", "BULK");
        ArrayList<Transaction> inserts = new ArrayList<Transaction>();
        // Each row carries its index as contact number, so reading them back in index order proves
        // the order was kept.
        for (int i = 0; i < 1203; i++) {
            TInsert ti = new TInsert();
            ti.setRow(Stores.contact("30", i, null, null, null));
            inserts.add(ti);
        }
        posClient(url).executeTransactions(inserts);
        List<Contact> contacts = rows(url, Contact.class);
        assertEquals(1203, contacts.size());
        for (int i = 0; i < 1203; i++) {
            assertEquals(i, (int) contacts.get(i).getContactNo());
        }

        // the server refuses an update of a row it does not hold: the caller is told
        TUpdate update = new TUpdate();
        // The old row was never stored, so executeTransactions must throw a RuntimeException whose
        // cause is the server's TransactException.
        update.setOldRow(Stores.contact("30", 5000, null, null, null));
        update.setRow(Stores.contact("30", 5001, null, null, null));
        ArrayList<Transaction> refused = new ArrayList<Transaction>();
        refused.add(update);
        try {
            posClient(url).executeTransactions(refused);
            fail("a refused bulk passed as sent");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof TransactException);
        }
    }

    @Test
    public void posCasualCustomersPairEachGroupRoleWithItsContact() throws Exception {
        String url = Stores.pos("30", "CAS");
        // Contact 1 has group roles in groups 5 and 6, contact 2 has an ordinary role, and contact
        // 3 has a role whose groupRole is null; neither of the last two counts.
        Stores.insert(url, Stores.contact("30", 1, "Laufkunde", null, null), Stores.contact("30", 2, "Anna", null, null),
                Stores.contact("30", 3, "Bert", null, null), Stores.role("30", 1, 5, true), Stores.role("30", 1, 6, true),
                Stores.role("30", 2, 5, false), Stores.role("30", 3, 5, null));
        ArrayList<SatelliteCasualCustomer> casual = posClient(url).getCasualCustomer();
        assertEquals(2, casual.size());
        // There is one pair per group role, so contact 1 appears twice, in the order of its roles.
        assertTrue(casual.get(0).getContact().getContactNo() == 1 && casual.get(1).getContact().getContactNo() == 1);
        assertEquals(5, (int) casual.get(0).getRole().getCustomerGroupNo());
        assertEquals(6, (int) casual.get(1).getRole().getCustomerGroupNo());
    }

    @Test
    public void md5GivesLowercaseHexOrNull() {
        // Expects the MD5 of "abc" as 32 lowercase hex characters; null in gives null out.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", new MigrationPosClient().md5("abc"));
        assertNull(new MigrationPosClient().md5(null));
    }

    @Test
    public void planetExistenceChecksCompareTheirKeys() throws Exception {
        // Each existence check is first confirmed true on the seeded row, then one key field is
        // changed and the same check must turn false.
        String url = Stores.planet("31");
        MigrationPlanetClient planet = new MigrationPlanetClient();
        planet.login(url);

        PlanetMainCustomerGroup group = new PlanetMainCustomerGroup();
        group.setTenantNo(31);
        group.setCustomerGroupNo(2);
        PlanetMainContact mainContact = ChainStoreMigrationTest.mainContact("31", "M", "Anna", null);
        PlanetContactMaster contactMaster = new PlanetContactMaster();
        contactMaster.setTenantNo(31);
        contactMaster.setPosCd("AB");
        contactMaster.setContactNo(1);
        PlanetContact contact = new PlanetContact();
        contact.setTenantNo(31);
        contact.setPosCd("AB");
        contact.setContactNo(1);
        SalesCreditBalance balance = DefaultMigrationTest.balance(1);
        PlanetCustomerContract contract = new PlanetCustomerContract();
        contract.setPosCd("AB");
        contract.setContactNo(1);
        contract.setCustomerContractNo(4);
        PlanetCustomerContractCondition condition = new PlanetCustomerContractCondition();
        condition.setPosCd("AB");
        condition.setContactNo(1);
        condition.setCustomerContractNo(4);
        condition.setConditionCd("C");
        PlanetCustomerRole role = new PlanetCustomerRole();
        role.setPosCd("AB");
        role.setContactNo(1);
        role.setCustomerGroupNo(2);
        Stores.insert(url, group, mainContact, contactMaster, contact, balance, contract, condition, role);

        // Group 3 of tenant 31 was never seeded.
        assertTrue(planet.existsGroup(Stores.group("31", 2)));
        assertFalse(planet.existsGroup(Stores.group("31", 3)));
        assertTrue(planet.existsPlanetMainContact(mainContact));
        mainContact.setMasterCd("N");
        assertFalse(planet.existsPlanetMainContact(mainContact));
        assertTrue(planet.existsPlanetContactMaster(contactMaster));
        // A contact master is told apart by its POS code as well as by its contact number.
        contactMaster.setPosCd("XY");
        assertFalse(planet.existsPlanetContactMaster(contactMaster));
        assertTrue(planet.existsPlanetContact(contact));
        contact.setContactNo(2);
        assertFalse(planet.existsPlanetContact(contact));
        assertTrue(planet.existsSalesCreditBalance(balance));
        assertFalse(planet.existsSalesCreditBalance(DefaultMigrationTest.balance(2)));
        assertTrue(planet.existsPlanetCustomerContract(contract));
        contract.setCustomerContractNo(5);
        assertFalse(planet.existsPlanetCustomerContract(contract));
        assertTrue(planet.exsistsPlanetCustomerContractCondition(condition));
        // These conditions differ only by condition code: C is held and D is not.
        condition.setConditionCd("D");
        assertFalse(planet.exsistsPlanetCustomerContractCondition(condition));
        assertTrue(planet.exsistsPlanetCustomerRole(role));
        role.setCustomerGroupNo(3);
        assertFalse(planet.exsistsPlanetCustomerRole(role));
    }

    @Test
    public void planetCasualCustomersPairGroupRolesWithTheMainContactOfTheirCode() throws Exception {
        String url = Stores.planet("32");
        // Only the group role, under C1, counts as a casual customer; the ordinary role under C2
        // is ignored.
        PlanetMainCustomerRole casual = new PlanetMainCustomerRole();
        casual.setMasterCd("C1");
        casual.setGroupRole(true);
        PlanetMainCustomerRole regular = new PlanetMainCustomerRole();
        regular.setMasterCd("C2");
        regular.setGroupRole(false);
        Stores.insert(url, ChainStoreMigrationTest.mainContact("32", "C1", "Laufkunde", null),
                ChainStoreMigrationTest.mainContact("32", "C2", "Anna", null), casual, regular);
        MigrationPlanetClient planet = new MigrationPlanetClient();
        planet.login(url);
        ArrayList<PlanetCasualCustomer> customers = planet.getCasualCustomer();
        assertEquals(1, customers.size());
        // The pair joins the role to the main contact of the same master code.
        assertEquals("Laufkunde", customers.get(0).getContact().getContactNm());
        assertEquals("C1", customers.get(0).getRole().getMasterCd());
    }
}
