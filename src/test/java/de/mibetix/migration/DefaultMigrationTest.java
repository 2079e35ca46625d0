/*
 * Seeds tenant 12 so that some rows already exist on the planet and some POS rows lack a partner,
 * runs the default migration once for the class, and checks what was copied, kept or dropped. The
 * POS holds four contacts, customer masters K1 for contact 1 and D for both 3 and 4, a role of
 * contact 99, two contracts of contact 1, and conditions of contacts 1 and 9. The planet starts
 * with group 7, main contact K1, balance 1 and cards of POS AB and XY.
 */
package de.mibetix.migration;

import static de.mibetix.migration.Stores.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.mibetix.pos.beans.CardsUsage;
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
import de.mibetix.pos.beans.PlanetMainCustomerGroupMap;
import de.mibetix.pos.beans.PlanetMainCustomerRole;
import de.mibetix.pos.beans.SalesCreditBalance;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One default migration of POS AB of tenant 12 onto a planet that already holds group 7, the main
 * contact of code K1, balance 1 and two cards.
 */
public class DefaultMigrationTest {

    static final String POS = Stores.pos("12", "AB");
    static final String PLANET = Stores.planet("12");
    /**
     * Holds the tool output of the single run, which copiesThePosOntoThePlanet checks.
     */
    static String printed;

    static CustomerMaster customerMaster(String masterCd, int contactNo) {
        CustomerMaster cm = new CustomerMaster();
        cm.setTenantNo(12);
        cm.setMasterCd(masterCd);
        cm.setContactNo(contactNo);
        return cm;
    }

    static CustomerContract contract(int customerContractNo) {
        CustomerContract cc = new CustomerContract();
        cc.setTenantNo(12);
        cc.setContactNo(1);
        cc.setCustomerContractNo(customerContractNo);
        return cc;
    }

    static CustomerContractCondition condition(int contactNo, int customerContractNo, String conditionCd) {
        CustomerContractCondition ccc = new CustomerContractCondition();
        ccc.setTenantNo(12);
        ccc.setContactNo(contactNo);
        ccc.setCustomerContractNo(customerContractNo);
        ccc.setConditionCd(conditionCd);
        return ccc;
    }

    static SalesCreditBalance balance(int no) {
        SalesCreditBalance scb = new SalesCreditBalance();
        scb.setTenantNo(12);
        scb.setSalesCreditBalanceNo(no);
        return scb;
    }

    static CardsUsage card(String posCd) {
        CardsUsage c = new CardsUsage();
        c.setPosCd(posCd);
        c.setCustomerNo(1);
        return c;
    }

    @BeforeClass
    public static void migrate() throws Exception {
        Stores.start();
        Contact anna = Stores.contact("12", 1, "Anna", "anna@example.org", null);
        // The update counts set here on contact 1 and on its role must reappear unchanged on the
        // planet rows.
        anna.setUpdateCnt(8L);
        CustomerRole annasRole = Stores.role("12", 1, 7, false);
        annasRole.setComment("regular");
        annasRole.setUpdateCnt(3L);
        Stores.insert(POS, anna, Stores.contact("12", 2, "Bert", null, "0171"), Stores.contact("12", 3, "Carl", null, null),
                Stores.contact("12", 4, "Dora", null, null), customerMaster("K1", 1), customerMaster("D", 3), customerMaster("D", 4),
                annasRole, Stores.role("12", 99, 7, false), Stores.group("12", 7), Stores.group("12", 8),
                contract(4), contract(5), condition(1, 4, "C4"), condition(1, 5, "C5"), condition(9, 4, "C9"), balance(1), balance(2));
        PlanetMainCustomerGroup group7 = new PlanetMainCustomerGroup();
        group7.setTenantNo(12);
        group7.setCustomerGroupNo(7);
        PlanetMainContact k1 = new PlanetMainContact();
        k1.setTenantNo(12);
        k1.setMasterCd("K1");
        // Both cards carry customer number 1, so only the POS code tells them apart.
        Stores.insert(PLANET, group7, k1, balance(1), card("AB"), card("XY"));
        printed = Stores.run("tenantNo:12", "posCd:AB", "isChainStore:false", "hasCrs:false");
    }

    @Test
    public void copiesThePosOntoThePlanet() throws Exception {
        assertTrue(printed, printed.contains("DEFAULT MIGRATION ACTIVE") && printed.contains("migration complete"));
        Map<Integer, String> masterCds = new HashMap<Integer, String>();
        for (ContactMaster cm : rows(POS, ContactMaster.class)) {
            masterCds.put(cm.getContactNo(), cm.getMasterCd());
        }
        // Contact 1 keeps the code K1 of its CustomerMaster row, while 3 and 4 share code D there
        // but end with different master codes.
        assertEquals("K1", masterCds.get(1));
        assertTrue(masterCds.get(2) != null && masterCds.get(9) != null);
        assertNotEquals(masterCds.get(3), masterCds.get(4));
        // The five entries are contacts 1 to 4 and contact 9, whose only seeded POS row is a
        // contract condition; it gets a master code but no PlanetContact.
        assertEquals(5, masterCds.size());

        assertEquals("K1", rows(PLANET, PlanetContactMaster.class, m -> m.getContactNo() == 1).get(0).getMasterCd());
        PlanetMainContact bert = rows(PLANET, PlanetMainContact.class, c -> masterCds.get(2).equals(c.getMasterCd())).get(0);
        assertEquals("0171", bert.getMobile());
        PlanetContact anna = rows(PLANET, PlanetContact.class, c -> c.getContactNo() == 1).get(0);
        assertEquals("anna@example.org", anna.getEmail());
        assertEquals("AB", anna.getPosCd());
        assertEquals(Long.valueOf(8), anna.getUpdateCnt());
        assertTrue(rows(PLANET, PlanetContact.class, c -> c.getContactNo() == 9).isEmpty());

        assertEquals(2, rows(PLANET, PlanetMainCustomerGroup.class).size());
        // Group 8 is added next to the existing group 7, and both are mapped to POS AB.
        assertEquals(2, rows(PLANET, PlanetMainCustomerGroupMap.class, m -> "AB".equals(m.getPosCd())).size());
        // The role of contact 99 is dropped, so the single main role belongs to contact 1 and
        // carries its comment, and the single POS role keeps update count 3.
        PlanetMainCustomerRole mainRole = rows(PLANET, PlanetMainCustomerRole.class).get(0);
        assertEquals("K1", mainRole.getMasterCd());
        assertEquals("regular", mainRole.getComment());
        PlanetCustomerRole role = rows(PLANET, PlanetCustomerRole.class).get(0);
        assertEquals(Integer.valueOf(1), role.getCustomerNo());
        assertEquals(Long.valueOf(3), role.getUpdateCnt());

        // Only balance 2 is new; balance 1 stays single, as rowsThePlanetHoldsAreNotInsertedAgain
        // checks.
        assertEquals(1, rows(PLANET, SalesCreditBalance.class, b -> b.getSalesCreditBalanceNo() == 2).size());
        // Of contracts 4 and 5 only 4 reaches the planet, with the conditions of contacts 1 and 9
        // on it; the condition on contract 5 does not arrive.
        assertEquals(4, (int) rows(PLANET, PlanetCustomerContract.class).get(0).getCustomerContractNo());
        assertEquals(1, rows(PLANET, PlanetCustomerContract.class).size());
        assertEquals(2, rows(PLANET, PlanetCustomerContractCondition.class, c -> c.getCustomerContractNo() == 4).size());
        assertEquals(2, rows(PLANET, PlanetCustomerContractCondition.class).size());

        // The card used at AB gets K1, the master of customer 1, and the card of POS XY is left
        // without an owner.
        assertEquals("K1", rows(PLANET, CardsUsage.class, c -> "AB".equals(c.getPosCd())).get(0).getOwnerMasterCd());
        assertNull(rows(PLANET, CardsUsage.class, c -> "XY".equals(c.getPosCd())).get(0).getOwnerMasterCd());
    }

    @Test
    public void rowsThePlanetHoldsAreNotInsertedAgain() throws Exception {
        assertEquals(1, rows(PLANET, PlanetMainCustomerGroup.class, g -> g.getCustomerGroupNo() == 7).size());
        assertEquals(1, rows(PLANET, PlanetMainContact.class, c -> "K1".equals(c.getMasterCd())).size());
        assertEquals(1, rows(PLANET, SalesCreditBalance.class, b -> b.getSalesCreditBalanceNo() == 1).size());
    }

    @Test
    public void aRoleWithoutContactMasterIsDropped() throws Exception {
        assertEquals(1, rows(PLANET, PlanetMainCustomerRole.class).size());
        assertEquals(1, rows(PLANET, PlanetCustomerRole.class).size());
    }
}
