/*
 * Copies customer data from a POS-side store (posClient, called Satellite in the log lines) into
 * the central Planet store (planetClient) in fixed, sequential stages. The first stage builds
 * ContactMaster rows that give each contact number a master code. Codes from existing
 * CustomerMaster rows are reused, and the rest get random UUIDs. These rows are written back on
 * the POS side, and every later stage looks up master codes in that same in-memory list. The later
 * stages send groups, main contacts, roles, contact masters, contacts, credit balances, contracts,
 * conditions and card owner codes to Planet. Each stage is one batch passed to a single
 * executeTransactions call, and most stages skip rows the planet client reports as already
 * present.
 */
package de.mibetix.migration;

import de.mibetix.pos.beans.CardsUsage;
import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.ContactMaster;
import de.mibetix.pos.beans.CustomerContract;
import de.mibetix.pos.beans.CustomerContractCondition;
import de.mibetix.pos.beans.CustomerGroup;
import de.mibetix.pos.beans.CustomerMaster;
import de.mibetix.pos.beans.CustomerRole;
import de.mibetix.pos.beans.PlanetContact;
import de.mibetix.pos.beans.PlanetContactMaster;
import de.mibetix.pos.beans.PlanetCustomerContract;
import de.mibetix.pos.beans.PlanetCustomerContractCondition;
import de.mibetix.pos.beans.PlanetCustomerMaster;
import de.mibetix.pos.beans.PlanetCustomerRole;
import de.mibetix.pos.beans.PlanetMainContact;
import de.mibetix.pos.beans.PlanetMainCustomerGroup;
import de.mibetix.pos.beans.PlanetMainCustomerGroupMap;
import de.mibetix.pos.beans.PlanetMainCustomerRole;
import de.mibetix.pos.beans.SalesCreditBalance;

import java.util.ArrayList;
import java.util.UUID;

import net.obj.transaction.TDelete;
import net.obj.transaction.TInsert;
import net.obj.transaction.TUpdate;
import net.obj.transaction.Transaction;

public class DefaultMigration {

    /**
     * Code of this POS. It is written into every Planet row that has a posCd, and the card stage
     * uses it to pick out this POS's cards.
     */
    String           posCd;

    String           tenantNo;

    String           posLink;

    String           planetLink;

    /**
     * Target side: existence checks, the Planet customer master and card usage reads, and every
     * Planet write go through this client.
     */
    MigrationPlanetClient planetClient;
    /**
     * Source side: every satellite read, the three update-counter reads and the single satellite
     * write of ContactMaster rows.
     */
    MigrationPosClient posClient;

    /**
     * Only stores its arguments and logs to stderr; no data is read until migrate is called.
     */
    public DefaultMigration(String posCd, String tenantNo, String posLink, String planetLink, MigrationPlanetClient planetClient, MigrationPosClient posClient) {
        this.tenantNo = tenantNo;
        this.posCd = posCd;
        this.posLink = posLink;
        this.planetLink = planetLink;
        this.planetClient = planetClient;
        this.posClient = posClient;

        System.err.println("DEFAULT MIGRATION ACTIVE");
    }

    /**
     * Runs every stage strictly in sequence, each sending its own batch. Later stages depend on
     * satelliteContactMaster, whose master codes are final only after the duplicate pass, so that
     * pass must come before any Planet stage that copies master codes.
     */
    public void migrate() {
        ArrayList<Contact> satelliteContacts = posClient.getContacts();
        ArrayList<CustomerMaster> satelliteCustomerMaster = posClient.getCustomerMaster();
        ArrayList<ContactMaster> satelliteContactMaster = new ArrayList<ContactMaster>();
        // Counter given to the ContactMaster rows created for contacts that have no CustomerMaster
        // row.
        Long cmUpdateCnt = posClient.getCustomerMasterUpdateCnt();
        
        // A contact with no CustomerMaster of the same contact number gets a fresh UUID as its
        // master code; matching uses equals on the boxed numbers. Example: contacts 7 and 9 with a
        // CustomerMaster only for 7, so 9 gets a new ContactMaster here and 7 is added by the next
        // loop.
        for (Contact c : satelliteContacts) {
            boolean exists = false;
            for (CustomerMaster cm : satelliteCustomerMaster) {
                if (cm.getContactNo().equals(c.getContactNo())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                UUID uuid = UUID.randomUUID();
                String id = uuid.toString();

                ContactMaster cm = new ContactMaster();

                cm.setTenantNo(c.getTenantNo());
                cm.setMasterCd(id);
                cm.setContactNo(c.getContactNo());
                cm.setUpdateCnt(cmUpdateCnt);

                satelliteContactMaster.add(cm);
            }
        }
        
        // Each CustomerMaster is carried over as a ContactMaster with its master code and both
        // counters kept, so existing codes survive the migration.
        for (CustomerMaster cm: satelliteCustomerMaster) {
            ContactMaster cm2 = new ContactMaster();
            cm2.setTenantNo(cm.getTenantNo());
            cm2.setMasterCd(cm.getMasterCd());
            cm2.setContactNo(cm.getContactNo());
            cm2.setUpdateCnt(cm.getUpdateCnt());
            cm2.setMainUpdateCnt(cm.getMainUpdateCnt());
            satelliteContactMaster.add(cm2);
        }
        
        //CHECK IF CONTACTMASTER EXISTS FOR ALL CCCs
        ArrayList<CustomerContractCondition> cccList = posClient.getCustomerContractConditions();
        // Conditions may name contact numbers that appear neither as a contact nor as a customer
        // master. Each such number gets a ContactMaster with a new UUID and both counters at 0.
        // The new row is appended to the list being searched, so several conditions for one
        // unknown contact add only one row. This check compares by intValue rather than equals.
        for(CustomerContractCondition ccc: cccList) {
            boolean exist = false;
            for (ContactMaster cm: satelliteContactMaster) {
                if (cm.getContactNo().intValue() == ccc.getContactNo().intValue()) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                UUID uuid = UUID.randomUUID();
                String id = uuid.toString();

                ContactMaster cm = new ContactMaster();
                cm.setTenantNo(ccc.getTenantNo());
                cm.setMasterCd(id);
                cm.setContactNo(ccc.getContactNo());
                cm.setUpdateCnt(0L);
                cm.setMainUpdateCnt(0L);
                satelliteContactMaster.add(cm);
            }
        }
        
        ArrayList<Transaction> contactMasterTransaction = new ArrayList<Transaction>();

        // For each row, any other row with the same master code but a different contact number
        // makes this row take a new UUID; the row is then queued for insert whether or not it
        // changed. The scan runs in list order against the current codes. So if rows A and B share
        // code X, A is renamed first, and B then no longer collides and keeps X. Rows that repeat
        // both code and contact number are left as they are.
        System.err.println("Check for Duplicate MasterCodes in ContactMaster");
        for (ContactMaster cm : satelliteContactMaster) {
            for (ContactMaster cm2 : satelliteContactMaster) {
                if (cm2.getMasterCd().equals(cm.getMasterCd()) && cm2.getContactNo().intValue() != cm.getContactNo().intValue()) {
                   UUID uuid = UUID.randomUUID();
                   String id = uuid.toString();
                   cm.setMasterCd(id);
                   break;
                }
            }
            TInsert ti = new TInsert();
            ti.setRow(cm);
            contactMasterTransaction.add(ti);
        }

        System.err.println("mirgrate CustomerMaster(Satellite) to ContactMaster(Satellite)");
        // The ContactMaster rows are written on the satellite side before any Planet stage. The
        // list is not read back, so the Planet rows use the in-memory codes set above.
        this.posClient.executeTransactions(contactMasterTransaction);
        System.err.println("complete");

        //Create Deletetransactions for CustomerMaster
        ArrayList<Transaction> customerMasterDeleteTransactions = new ArrayList<Transaction>();
        for (CustomerMaster cm : satelliteCustomerMaster) {
            TDelete td = new TDelete();
            td.setKey(cm);
            customerMasterDeleteTransactions.add(td);
        }
        
        // Roles are read once here and used by two stages: PlanetMainCustomerRole below and
        // PlanetCustomerRole later.
        ArrayList<CustomerRole> satelliteCustomerRoles = posClient.getCustomerRoles();
        ArrayList<CustomerGroup> satelliteCustomerGroups = posClient.getCustomerGroups();
        ArrayList<Transaction> planetGroupTransactions = new ArrayList<Transaction>();
        // A PlanetMainCustomerGroup is queued only when existsGroup reports the group as absent. A
        // map row linking company, group and posCd, with both counters at 0, is queued for every
        // group. Within the batch, a group's insert comes before its map.
        for (CustomerGroup cg : satelliteCustomerGroups) {
            if (!this.planetClient.existsGroup(cg)) {
                PlanetMainCustomerGroup pcg = new PlanetMainCustomerGroup();
                pcg.setTenantNo(cg.getTenantNo());
                pcg.setCustomerGroupNo(cg.getCustomerGroupNo());
                pcg.setCustomerGroupNm(cg.getCustomerGroupNm());
                TInsert ti = new TInsert();
                ti.setRow(pcg);
                planetGroupTransactions.add(ti);
            }
            PlanetMainCustomerGroupMap pcgm = new PlanetMainCustomerGroupMap();
            pcgm.setTenantNo(cg.getTenantNo());
            pcgm.setCompanyNo(cg.getCompanyNo());
            pcgm.setCustomerGroupNo(cg.getCustomerGroupNo());
            pcgm.setPosCd(this.posCd);
            pcgm.setMainCustomerGroupUpdateCnt(0L);
            pcgm.setUpdateCnt(0L);
            TInsert ti = new TInsert();
            ti.setRow(pcgm);
            planetGroupTransactions.add(ti);
        }

        System.err.println("mirgrate CustomerGroups(Satellite) to PlanetMainCustomerGroup and Maps(Planet)");
        this.planetClient.executeTransactions(planetGroupTransactions);
        System.err.println("complete");

        ArrayList<Transaction> planetMainContactTransactions = new ArrayList<Transaction>();
        // For each ContactMaster, the first contact with the same number supplies the name and
        // address fields. Master rows with no matching contact, such as those created only from
        // conditions, produce nothing. Main contacts that existsPlanetMainContact already finds
        // are skipped.
        for (ContactMaster cm : satelliteContactMaster) {
            for (Contact c : satelliteContacts) {
                if (c.getContactNo().equals(cm.getContactNo())) {

                    PlanetMainContact pmc = new PlanetMainContact();
                    pmc.setMasterCd(cm.getMasterCd());
                    pmc.setCity(c.getCity());
                    pmc.setContactNm(c.getContactNm());
                    pmc.setCountryCd(c.getCountryCd());
                    pmc.setEmail(c.getEmail());
                    pmc.setFirstNm(c.getFirstNm());
                    pmc.setMobile(c.getMobile());
                    pmc.setPhone(c.getPhone());
                    pmc.setPostalCd(c.getPostalCd());
                    pmc.setSalutation(c.getSalutation());
                    pmc.setStreet(c.getStreet());
                    pmc.setTenantNo(c.getTenantNo());
                    pmc.setTitle(c.getTitle());
                    pmc.setUpdateCnt(0L);

                    if (!this.planetClient.existsPlanetMainContact(pmc)) {
                        TInsert ti = new TInsert();
                        ti.setRow(pmc);
                        planetMainContactTransactions.add(ti);
                    }
                    break;
                }
            }
        }

        System.err.println("mirgrate Contacts(Satellite) to PlanetMainContact(Planet)");
        this.planetClient.executeTransactions(planetMainContactTransactions);
        System.err.println("complete");

        ArrayList<Transaction> planetMainCustomerRoles = new ArrayList<Transaction>();
        // Each role takes the master code of the first ContactMaster with its contact number.
        // Every matched role is queued without an existence check. A role with no matching master
        // leaves its pre-built pmcr unused, and nothing is queued for it.
        for (CustomerRole cr : satelliteCustomerRoles) {
            PlanetMainCustomerRole pmcr = new PlanetMainCustomerRole();
            for (ContactMaster cm : satelliteContactMaster) {
                if (cm.getContactNo().equals(cr.getContactNo())) {
                    pmcr.setTenantNo(cr.getTenantNo());
                    pmcr.setMasterCd(cm.getMasterCd());
                    pmcr.setBirthday(cr.getBirthday());
                    pmcr.setComment(cr.getComment());
                    pmcr.setCustomerGroupNo(cr.getCustomerGroupNo());
                    pmcr.setGroupRole(cr.getGroupRole());
                    pmcr.setNotes(cr.getNotes());
                    pmcr.setUnselectable(cr.getUnselectable());
                    pmcr.setUpdateCnt(0L);
                    TInsert ti = new TInsert();
                    ti.setRow(pmcr);
                    planetMainCustomerRoles.add(ti);
                    break;
                }
            }

        }
        System.err.println("mirgrate CustomerRoles(Satellite) to PlanetMainCustomerRoles(Planet)");
        this.planetClient.executeTransactions(planetMainCustomerRoles);
        System.err.println("complete");

        ArrayList<Transaction> planetContactMasterTransaction = new ArrayList<Transaction>();
        // Fallback counter, used only where a ContactMaster's own updateCnt is null. Example: a
        // row copied from a CustomerMaster with updateCnt 5 keeps 5, while a row whose updateCnt
        // is null takes this value.
        Long pcmUpdateCnt = posClient.getContactMasterUpdateCnt();
        // Links each master code to this POS and contact number. Only masters with a matching
        // contact produce a row, and rows that existsPlanetContactMaster already finds are
        // skipped. Both main-side counters start at 0.
        for (ContactMaster cm : satelliteContactMaster) {
            for (Contact c : satelliteContacts) {
                if (c.getContactNo().equals(cm.getContactNo())) {
                    PlanetContactMaster pmc = new PlanetContactMaster();
                    pmc.setMasterCd(cm.getMasterCd());
                    pmc.setTenantNo(c.getTenantNo());
                    pmc.setPosCd(this.posCd);
                    pmc.setContactNo(c.getContactNo());
                    if (cm.getUpdateCnt() == null) {
                        pmc.setUpdateCnt(pcmUpdateCnt);
                    } else {
                        pmc.setUpdateCnt(cm.getUpdateCnt());
                    }
                    pmc.setMainContactUpdateCnt(0L);
                    pmc.setMainCustomerRoleUpdateCnt(0L);
                    if (!this.planetClient.existsPlanetContactMaster(pmc)) {
                        TInsert ti = new TInsert();
                        ti.setRow(pmc);
                        planetContactMasterTransaction.add(ti);
                    }
                    break;
                }
            }

        }

        System.err.println("mirgrate ContactMaster(Satellite) to PlanetContactMaster(Planet)");
        this.planetClient.executeTransactions(planetContactMasterTransaction);
        System.err.println("complete");

        ArrayList<Transaction> planetCustomerMasterDeleteTransactions = new ArrayList<Transaction>();
        for (PlanetCustomerMaster cm : this.planetClient.getPlanetCustomerMaster()) {
            TDelete td = new TDelete();
            td.setKey(cm);
            planetCustomerMasterDeleteTransactions.add(td);
        }

        ArrayList<Transaction> planetContactTransactions = new ArrayList<Transaction>();
        // One counter shared by every PlanetContact written in this stage.
        Long contactUpdateCnt = posClient.getContactUpdateCnt();
        // Contacts are copied in full with posCd and contact number. Because the loop is driven by
        // the ContactMaster list, a contact with no master row is not written. Contacts already
        // present per existsPlanetContact are skipped.
        for (ContactMaster cm : satelliteContactMaster) {
            for (Contact c : satelliteContacts) {
                if (c.getContactNo().equals(cm.getContactNo())) {
                    PlanetContact pmc = new PlanetContact();
                    pmc.setPosCd(this.posCd);
                    pmc.setCity(c.getCity());
                    pmc.setContactNm(c.getContactNm());
                    pmc.setContactNo(c.getContactNo());
                    pmc.setCountryCd(c.getCountryCd());
                    pmc.setEmail(c.getEmail());
                    pmc.setFirstNm(c.getFirstNm());
                    pmc.setMobile(c.getMobile());
                    pmc.setPhone(c.getPhone());
                    pmc.setPostalCd(c.getPostalCd());
                    pmc.setSalutation(c.getSalutation());
                    pmc.setStreet(c.getStreet());
                    pmc.setTenantNo(c.getTenantNo());
                    pmc.setTitle(c.getTitle());
                    pmc.setUpdateCnt(contactUpdateCnt);
                    if (!this.planetClient.existsPlanetContact(pmc)) {
                        TInsert ti = new TInsert();
                        ti.setRow(pmc);
                        planetContactTransactions.add(ti);
                    }
                    break;
                }
            }
        }

        System.err.println("mirgrate ContactMaster(Satellite) to PlanetContact(Planet)");
        this.planetClient.executeTransactions(planetContactTransactions);
        System.err.println("complete");

        // Balances are inserted as the same objects read from the satellite, without any field
        // mapping, when existsSalesCreditBalance reports them as absent.
        ArrayList<SalesCreditBalance> satelliteBalances = posClient.getSalesCreditBalances();
        ArrayList<Transaction> planetCreditBalancesTransactions = new ArrayList<Transaction>();
        for (SalesCreditBalance scb: satelliteBalances) {
            if (!this.planetClient.existsSalesCreditBalance(scb)) {
                TInsert ti = new TInsert();
                ti.setRow(scb);
                planetCreditBalancesTransactions.add(ti);
            }
        }

        System.err.println("mirgrate SalesCreditBalance(Satellite) to SalesCreditBalance(Planet)");
        this.planetClient.executeTransactions(planetCreditBalancesTransactions);
        System.err.println("complete");

        ArrayList<CustomerContract> satelliteCustomerContracts = posClient.getCustomerContracts();
        ArrayList<Transaction> planetCustomerContractTransactions = new ArrayList<Transaction>();
        // customerNo also receives the contact number. existsPlanetCustomerContract is called for
        // every contract before the number filter, so a contract numbered 3 still costs a lookup
        // and is then dropped.
        for (CustomerContract cc: satelliteCustomerContracts) {
            PlanetCustomerContract pmc = new PlanetCustomerContract();
            pmc.setCompanyNo(cc.getCompanyNo());
            pmc.setContactNo(cc.getContactNo());
            pmc.setCustomerNo(cc.getContactNo());
            pmc.setCustomerContractNm(cc.getCustomerContractNm());
            pmc.setCustomerContractNo(cc.getCustomerContractNo());
            pmc.setPosCd(this.posCd);
            pmc.setTenantNo(cc.getTenantNo());
            pmc.setUpdateCnt(cc.getUpdateCnt());
            if (!this.planetClient.existsPlanetCustomerContract(pmc)) {
                // only contract number 4 is migrated
                if (cc.getCustomerContractNo().intValue() == 4) {
                    TInsert ti = new TInsert();
                    ti.setRow(pmc);
                    planetCustomerContractTransactions.add(ti);
                }
            }
        }

        System.err.println("mirgrate CustomerContract(Satellite) to PlanetCustomerContract(Planet)");
        this.planetClient.executeTransactions(planetCustomerContractTransactions);
        System.err.println("complete");

        // Conditions are fetched again here rather than reusing cccList from the start of migrate.
        ArrayList<CustomerContractCondition> satelliteCustomerContractConditions = posClient.getCustomerContractConditions();
        ArrayList<Transaction> planetCustomerContractConditionTransactions = new ArrayList<Transaction>();
        // Mapped field by field: customerNo is set from the contact number, and the deleted flag,
        // validity range and counter are copied as they are. As with contracts, the existence
        // lookup happens before the contract-number filter.
        for (CustomerContractCondition ccc: satelliteCustomerContractConditions) {
            PlanetCustomerContractCondition pcm = new PlanetCustomerContractCondition();
            pcm.setCompanyNo(ccc.getCompanyNo());
            pcm.setConditionCd(ccc.getConditionCd());
            pcm.setContactNo(ccc.getContactNo());
            pcm.setCustomerNo(ccc.getContactNo());
            pcm.setCustomerContractNo(ccc.getCustomerContractNo());
            pcm.setDeleted(ccc.getDeleted());
            pcm.setDepartmentNo(ccc.getDepartmentNo());
            pcm.setPosCd(this.posCd);
            pcm.setTenantNo(ccc.getTenantNo());
            pcm.setValidFrom(ccc.getValidFrom());
            pcm.setValidTo(ccc.getValidTo());
            pcm.setUpdateCnt(ccc.getUpdateCnt());
            if (!this.planetClient.exsistsPlanetCustomerContractCondition(pcm)) {
                // only conditions of contract number 4 are migrated
                if (ccc.getCustomerContractNo().intValue() == 4) {
                    TInsert ti = new TInsert();
                    ti.setRow(pcm);
                    planetCustomerContractConditionTransactions.add(ti);
                }
            }
        }

        System.err.println("mirgrate CustomerContractCondition(Satellite) to PlanetCustomerContractCondition(Planet)");
        this.planetClient.executeTransactions(planetCustomerContractConditionTransactions);
        System.err.println("complete");

        ArrayList<Transaction> planetCustomerRoles = new ArrayList<Transaction>();
        // Unlike the main role stage, these rows are keyed by posCd and contact number and keep
        // the role's company and own counter. A role counts only if its contact is in
        // satelliteContacts, and roles that exsistsPlanetCustomerRole already finds are skipped.
        for (CustomerRole cr : satelliteCustomerRoles) {
            PlanetCustomerRole pmcr = new PlanetCustomerRole();
            for (Contact c : satelliteContacts) {
                if (c.getContactNo().equals(cr.getContactNo())) {
                    pmcr.setTenantNo(cr.getTenantNo());
                    pmcr.setPosCd(this.posCd);
                    pmcr.setContactNo(c.getContactNo());
                    pmcr.setCustomerNo(cr.getContactNo());
                    pmcr.setBirthday(cr.getBirthday());
                    pmcr.setComment(cr.getComment());
                    pmcr.setCustomerGroupNo(cr.getCustomerGroupNo());
                    pmcr.setGroupRole(cr.getGroupRole());
                    pmcr.setNotes(cr.getNotes());
                    pmcr.setUnselectable(cr.getUnselectable());
                    pmcr.setCompanyNo(cr.getCompanyNo());
                    pmcr.setUpdateCnt(cr.getUpdateCnt());
                    if (!this.planetClient.exsistsPlanetCustomerRole(pmcr)) {
                        TInsert ti = new TInsert();
                        ti.setRow(pmcr);
                        planetCustomerRoles.add(ti);
                    }
                    break;
                }
            }

        }
        System.err.println("mirgrate CustomerRole(Satellite) to PlanetCustomerRole(Planet)");
        this.planetClient.executeTransactions(planetCustomerRoles);
        System.err.println("complete");

        ArrayList<Transaction> planetCardTransactions = new ArrayList<Transaction>();
        // Card usages are read from Planet, not from the satellite; this stage only updates
        // existing Planet rows.
        ArrayList<CardsUsage> cardsUsage = this.planetClient.getCardUsages();
        // The outer loop runs over masters and matches by customer number as intValue against
        // contact number. The break means each ContactMaster updates at most one card. A card can
        // still be queued more than once if several ContactMaster rows share its number.
        for (ContactMaster cm : satelliteContactMaster) {
            for (CardsUsage c : cardsUsage) {
                // first card of this contact at this POS gets the contact's master code
                if (c.getCustomerNo().intValue() == cm.getContactNo().intValue() && c.getPosCd().equals(this.posCd)) {
                    try {
                        // The clone keeps the row as read, so it can serve as the TUpdate old row,
                        // while the copy differs only in ownerMasterCd.
                        CardsUsage c2 = (CardsUsage) c.clone();
                        c2.setOwnerMasterCd(cm.getMasterCd());

                        TUpdate tu = new TUpdate();
                        tu.setOldRow(c);
                        tu.setRow(c2);
                        planetCardTransactions.add(tu);

                    } catch (CloneNotSupportedException e) {
                        // A clone failure only prints the stack trace and skips that card. The
                        // break that follows still ends the search for this master.
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        System.err.println("mirgrate Cards(Planet) to Cards(Planet)");
        this.planetClient.executeTransactions(planetCardTransactions);
        System.err.println("complete");

        System.err.println("migration complete");

        // Shutdown is reached only if every stage above returned normally, since no step here is
        // wrapped in try or finally.
        this.posClient.shutdown();
        this.planetClient.shutdown();

    }

}
