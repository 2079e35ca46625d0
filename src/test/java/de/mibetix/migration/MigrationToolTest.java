/*
 * Runs MigrationTool through Stores.run and reads what it printed. Argument errors must be
 * reported before any login attempt, an unreachable planet must stop the run before it migrates,
 * and the POS and planet links must follow their formats.
 */
package de.mibetix.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.ContactMaster;

import org.junit.Test;

public class MigrationToolTest {

    private static void assertRefused(String message, String... args) {
        String printed = Stores.run(args);
        assertTrue(printed, printed.contains(message));
        // The absence of this text shows the run stopped before any login.
        assertFalse(printed, printed.contains("try to login"));
    }

    @Test
    public void refusesNoUnknownAndMissingArgumentsBeforeAnyLogin() {
        assertRefused("error no parameter");
        // posCd is the accepted name, so posCode is reported as unknown.
        assertRefused("unkown Parameter : posCode:AB", "tenantNo:1", "posCode:AB");
        assertRefused("missing Parameter isChainStore", "tenantNo:1", "posCd:AB", "hasCrs:false");
        assertRefused("missing Parameter hasCrs", "tenantNo:1", "posCd:AB", "isChainStore:false");
        assertRefused("missing Parameter posCd", "tenantNo:1", "isChainStore:false", "hasCrs:false");
        assertRefused("missing Parameter tenantNo", "posCd:AB", "isChainStore:false", "hasCrs:false");
    }

    @Test
    public void failedPlanetLoginEndsTheRunBeforeAnyMigration() throws Exception {
        Stores.start();
        Contact contact = new Contact();
        contact.setContactNo(1);
        Stores.insert(Stores.pos("90", "AB"), contact);
        // Nothing listens on port 1 of localhost, so the planet login fails; the finally block
        // restores the shared server for the other tests.
        System.setProperty("planetServer", "http://localhost:1");
        String printed;
        try {
            printed = Stores.run("tenantNo:90", "posCd:AB", "isChainStore:false", "hasCrs:false");
        } finally {
            System.setProperty("planetServer", Stores.SERVER);
        }
        assertTrue(printed, printed.contains("try to login to : http://localhost:1/pp90/servlet"));
        assertFalse(printed, printed.contains("MIGRATION ACTIVE"));
        // The run wrote no ContactMaster to the POS.
        assertTrue(Stores.rows(Stores.pos("90", "AB"), ContactMaster.class).isEmpty());
    }

    @Test
    public void posLinkLowercasesThePosCodeAndPlanetLinkFollowsTheSetting() {
        // The link is s, the tenant and the lowercased POS code, so AB becomes s12ab. The POS host
        // stays at localhost:8080, while the planet host follows planetServer.
        assertEquals("http://localhost:8080/s12ab/servlet", new MigrationTool().getPosLink("12", "AB"));
        System.setProperty("planetServer", "http://localhost:9");
        try {
            assertEquals("http://localhost:9/pp12/servlet", new MigrationTool().getPlanetLink("12"));
        } finally {
            System.setProperty("planetServer", Stores.SERVER);
        }
    }
}
