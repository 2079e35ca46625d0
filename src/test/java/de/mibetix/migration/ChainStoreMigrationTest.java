/*
 * Seeds tenant 20's POS with ten contacts, invoices, two groups and three roles, and seeds the
 * planet with one main contact. It then runs the chain-store migration without CRS once for the
 * whole class. The class setup reads every POS ContactMaster row back into two maps, and the
 * checks work from those maps. Two further tests stand apart: one calls the mobile-number
 * normaliser directly, and the other seeds tenant 21 and runs the CRS variant.
 */
package de.mibetix.migration;

import static de.mibetix.migration.Stores.contact;
import static de.mibetix.migration.Stores.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import de.mibetix.pos.beans.ContactMaster;
import de.mibetix.pos.beans.PlanetContact;
import de.mibetix.pos.beans.PlanetContactMaster;
import de.mibetix.pos.beans.PlanetCustomerRole;
import de.mibetix.pos.beans.PlanetMainContact;
import de.mibetix.pos.beans.PlanetMainCustomerGroup;
import de.mibetix.pos.beans.PlanetMainCustomerGroupMap;
import de.mibetix.pos.beans.PlanetMainCustomerRole;
import de.mibetix.pos.beans.SalesInv;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One chain-store migration without CRS of POS CS of tenant 20, onto a planet that holds the main
 * contact P4 (Schulz) and no casual customer.
 */
public class ChainStoreMigrationTest {

    /**
     * The URLs come from MigrationTool's own link builders, so they match the stores the tool logs
     * into.
     */
    static final String POS = Stores.pos("20", "CS");
    static final String PLANET = Stores.planet("20");
    /**
     * Maps contact number to master code and is filled after the migration; a contact without a
     * ContactMaster row has no key.
     */
    static final Map<Integer, String> masterCds = new HashMap<Integer, String>();
    /**
     * Maps contact number to its count of ContactMaster rows, so a test can require exactly one.
     */
    static final Map<Integer, Integer> contactMasters = new HashMap<Integer, Integer>();

    static PlanetMainContact mainContact(String tenantNo, String masterCd, String contactNm, String email) {
        PlanetMainContact pmc = new PlanetMainContact();
        pmc.setTenantNo(Integer.valueOf(tenantNo));
        pmc.setMasterCd(masterCd);
        pmc.setContactNm(contactNm);
        pmc.setEmail(email);
        return pmc;
    }

    @BeforeClass
    public static void migrate() throws Exception {
        Stores.start();
        SalesInv inv = new SalesInv();
        inv.setCustomerNo(9);
        SalesInv inv10 = new SalesInv();
        inv10.setCustomerNo(10);
        // The same invoice object is inserted twice, which gives contact 9 two invoices, and
        // contact 10 gets one. Contact 1 has an ordinary role in group 2, and contacts 5 and 10
        // have group roles in group 3.
        Stores.insert(POS, contact("20", 1, "Meier", "m@x.de", "01711234567"), contact("20", 2, "Meier", "m@x.de", null),
                contact("20", 3, "Meier", null, "+491711234567"), contact("20", 4, "Schulz", "s@x.de", null),
                contact("20", 5, "Laufkunde", null, null), contact("20", 6, "Meyer", "m@x.de", null),
                contact("20", 7, "Kurz", "a@b", "112"), contact("20", 8, "Kurz", "a@b", "112"),
                contact("20", 9, "Meier", "m@x.de", null), inv, inv, contact("20", 10, "Meier", "m@x.de", null), inv10,
                Stores.role("20", 1, 2, false), Stores.role("20", 5, 3, true), Stores.role("20", 10, 3, true),
                Stores.group("20", 2), Stores.group("20", 3));
        Stores.insert(PLANET, mainContact("20", "P4", "Schulz", "s@x.de"));
        String printed = Stores.run("tenantNo:20", "posCd:CS", "isChainStore:true", "hasCrs:false");
        assertTrue(printed, printed.contains("migration complete"));
        for (ContactMaster cm : rows(POS, ContactMaster.class)) {
            masterCds.put(cm.getContactNo(), cm.getMasterCd());
            // The first row of a contact stores 1, and each further row adds 1.
            contactMasters.merge(cm.getContactNo(), 1, Integer::sum);
        }
    }

    static boolean mainContactExists(String masterCd) throws Exception {
        // True only when exactly one planet main contact carries the code, so a duplicate fails as
        // well as a missing one.
        return rows(PLANET, PlanetMainContact.class, c -> masterCd.equals(c.getMasterCd())).size() == 1;
    }

    @Test
    public void mergesDuplicatesAndLinksCasualCustomers() throws Exception {
        assertEquals(2, rows(PLANET, PlanetMainCustomerGroup.class).size());
        assertEquals(2, rows(PLANET, PlanetMainCustomerGroupMap.class, m -> "CS".equals(m.getPosCd())).size());

        // 2 and 9 are duplicates of 1 by email, 3 by mobile; only 9 has sales invoices, two of them
        assertTrue(mainContactExists(masterCds.get(1)) && mainContactExists(masterCds.get(9)));
        assertEquals(1, (int) contactMasters.get(9));
        // 10 duplicates 1 and has an invoice, but its group role makes it a casual customer only
        assertEquals(1, (int) contactMasters.get(10));
        assertTrue(rows(PLANET, PlanetMainCustomerRole.class, r -> masterCds.get(10).equals(r.getMasterCd()) && r.getGroupRole()).size() == 1);
        assertNotEquals(masterCds.get(1), masterCds.get(9));
        // Merged duplicates keep no ContactMaster on the POS and no PlanetContactMaster on the
        // planet, and the group-2 role ends under the master of contact 1.
        assertTrue(!masterCds.containsKey(2) && !masterCds.containsKey(3));
        assertTrue(rows(PLANET, PlanetContactMaster.class, m -> m.getContactNo() == 2 || m.getContactNo() == 3).isEmpty());
        assertEquals(masterCds.get(1), rows(PLANET, PlanetMainCustomerRole.class, r -> r.getCustomerGroupNo() == 2).get(0).getMasterCd());

        // Contact 4 is linked to the planet's existing main contact P4 instead of getting a new
        // one, and the planet still holds only one contact of that name.
        assertEquals("P4", masterCds.get(4));
        assertEquals("P4", rows(PLANET, PlanetContactMaster.class, m -> m.getContactNo() == 4).get(0).getMasterCd());
        assertEquals(1, rows(PLANET, PlanetMainContact.class, c -> "Schulz".equals(c.getContactNm())).size());

        // The group role of contact 5 makes it a casual customer: it gets its own main contact
        // with a group role, a PlanetContactMaster, and one PlanetContact and one
        // PlanetCustomerRole row.
        String casual = masterCds.get(5);
        assertTrue(mainContactExists(casual));
        assertTrue(rows(PLANET, PlanetMainCustomerRole.class, r -> casual.equals(r.getMasterCd()) && r.getGroupRole()).size() == 1);
        assertEquals(casual, rows(PLANET, PlanetContactMaster.class, m -> m.getContactNo() == 5).get(0).getMasterCd());
        assertEquals(1, rows(PLANET, PlanetContact.class, c -> c.getContactNo() == 5).size());
        assertEquals(1, rows(PLANET, PlanetCustomerRole.class, r -> r.getContactNo() == 5).size());
    }

    @Test
    public void duplicatesNeedEqualNamesAndAnEmailOrMobileOfMoreThanThreeCharacters() throws Exception {
        // Contact 6 shares its email with contact 1 but its name differs by one letter, so it
        // stays separate. Contacts 7 and 8 share name, email and mobile, but "a@b" and "112" have
        // only three characters each.
        assertTrue(mainContactExists(masterCds.get(6)));
        assertNotEquals(masterCds.get(1), masterCds.get(6));
        assertTrue(mainContactExists(masterCds.get(7)) && mainContactExists(masterCds.get(8)));
        assertNotEquals(masterCds.get(7), masterCds.get(8));
    }

    @Test
    public void mobileNumbersLoseTheirCountryCode() {
        // The method works on the string alone, so all six constructor arguments may be null.
        MigrationOhneCrsChainStore migration = new MigrationOhneCrsChainStore(null, null, null, null, null, null);
        // A leading +49, +43 or +41 becomes 0, so +491711234567 gives 01711234567, while a 0049
        // prefix is left as it is.
        assertEquals("01711234567", migration.getCompareableMobileNumber("+491711234567"));
        assertEquals("0664123", migration.getCompareableMobileNumber("+43664123"));
        assertEquals("0791234", migration.getCompareableMobileNumber("+41791234"));
        assertEquals("00491711234567", migration.getCompareableMobileNumber("00491711234567"));
    }

    /**
     * Builds a planet group role of tenant 21 in group 3; two of these, under C1 and C2, give the
     * planet two casual customers of one group.
     */
    static PlanetMainCustomerRole casualRole(String masterCd) {
        PlanetMainCustomerRole role = new PlanetMainCustomerRole();
        role.setTenantNo(21);
        role.setMasterCd(masterCd);
        role.setCustomerGroupNo(3);
        role.setGroupRole(true);
        return role;
    }

    @Test
    public void crsChainStoreReusesThePlanetCasualCustomerOfTheSameGroup() throws Exception {
        String pos = Stores.pos("21", "CR");
        String planet = Stores.planet("21");
        Stores.insert(planet, mainContact("21", "C1", "Laufkunde", null), casualRole("C1"),
                mainContact("21", "C2", "Laufkunde", null), casualRole("C2"));
        // Contact 5's group role is in group 3, which the planet already serves, while contact 6's
        // group role is in group 4, which has no planet casual customer.
        Stores.insert(pos, contact("21", 5, "Bar", null, null), Stores.role("21", 5, 3, true), Stores.group("21", 3),
                contact("21", 6, "Karte", null, null), Stores.role("21", 6, 4, true));

        String printed = Stores.run("tenantNo:21", "posCd:CR", "isChainStore:true", "hasCrs:true");
        assertTrue(printed, printed.contains("MigrationCrsChainStore ACTIVE") && printed.contains("migration complete"));
        // 5 takes the first planet casual customer of group 3; 6, of group 4, gets a master of its own
        assertEquals("C1", rows(pos, ContactMaster.class, m -> m.getContactNo() == 5).get(0).getMasterCd());
        assertEquals(1, rows(pos, ContactMaster.class, m -> m.getContactNo() == 5).size());
        assertEquals("C1", rows(planet, PlanetContactMaster.class, m -> m.getContactNo() == 5).get(0).getMasterCd());
        String own = rows(pos, ContactMaster.class, m -> m.getContactNo() == 6).get(0).getMasterCd();
        assertEquals(1, rows(planet, PlanetMainContact.class, c -> own.equals(c.getMasterCd())).size());
        // The three are C1, C2 and the new master of contact 6; nothing new was created for
        // contact 5.
        assertEquals(3, rows(planet, PlanetMainContact.class).size());
    }
}
