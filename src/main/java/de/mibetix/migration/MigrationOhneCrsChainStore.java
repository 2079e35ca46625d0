/*
 * Copies customer data from the satellite side (posClient) to the planet side (planetClient) in
 * three batches. First, satellite customer groups become planet groups plus one group map per POS
 * code. Next, satellite contacts without a group role are matched by name plus email or mobile,
 * against each other and against planet main contacts loaded at the start, and are linked through
 * a shared masterCd in planet and satellite master rows. Last, satellite casual customers are tied
 * to a planet casual customer of the same group or given a fresh masterCd. Each batch collects
 * TInsert rows first and runs them with executeTransactions, planet before satellite, and both
 * clients are shut down at the end.
 */
package de.mibetix.migration;

import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.ContactMaster;
import de.mibetix.pos.beans.CustomerGroup;
import de.mibetix.pos.beans.CustomerRole;
import de.mibetix.pos.beans.PlanetContact;
import de.mibetix.pos.beans.PlanetContactMaster;
import de.mibetix.pos.beans.PlanetCustomerRole;
import de.mibetix.pos.beans.PlanetMainContact;
import de.mibetix.pos.beans.PlanetMainCustomerGroup;
import de.mibetix.pos.beans.PlanetMainCustomerGroupMap;
import de.mibetix.pos.beans.PlanetMainCustomerRole;
import de.mibetix.pos.beans.SalesInv;

import java.util.ArrayList;
import java.util.UUID;

import net.obj.transaction.TInsert;
import net.obj.transaction.Transaction;

public class MigrationOhneCrsChainStore {
	/**
	 * POS code written into every group map, planet contact master, planet contact and planet
	 * customer role built here, tying those planet rows to this satellite.
	 */
	String               posCd;
	String               tenantNo;
	String               posLink;
	String               planetLink;
	MigrationPlanetClient planetClient;
	MigrationPosClient posClient;

	/**
	 * Only stores its arguments; every read and write happens in migrate.
	 */
	public MigrationOhneCrsChainStore(
		String posCd,
		String tenantNo,
		String posLink,
		String planetLink,
		MigrationPlanetClient planetClient,
		MigrationPosClient posClient
	) {
		this.tenantNo = tenantNo;
		this.posCd = posCd;
		this.posLink = posLink;
		this.planetLink = planetLink;
		this.planetClient = planetClient;
		this.posClient = posClient;

		System.err.println("MigrationCrsChainStore ACTIVE");
	}

	/**
	 * All source lists are loaded once at the start, so planet main contacts and planet casual
	 * customers created during this run are not in the lists it later matches against. The three
	 * batches must run in this order, and both clients are shut down at the end, so migrate is the
	 * last use of them here.
	 */
	public void migrate() {
		ArrayList<PlanetCasualCustomer> planetCasualCustomer = planetClient.getCasualCustomer();
		ArrayList<SatelliteCasualCustomer> satelliteCasualCustomer = posClient.getCasualCustomer();
		ArrayList<Transaction> casualCustomerPlanetTransactions = new ArrayList<>();
		ArrayList<Transaction> casualCustomerSatelliteTransactions = new ArrayList<>();

		ArrayList<Contact> satelliteContacts = posClient.getContacts();
		ArrayList<SalesInv> satelliteSalesInv = posClient.getSalesInvs();
		ArrayList<PlanetMainContact> planetMainContacts = planetClient.getPlanetMainContacts();
		ArrayList<CustomerRole> satelliteCustomerRoles = posClient.getCustomerRoles();
		ArrayList<CustomerGroup> satelliteCustomerGroups = posClient.getCustomerGroups();

		// CUSTOMER GROUPS
		ArrayList<Transaction> planetGroupTransactions = new ArrayList<>();
		// A map row linking group, company and posCd is added for every satellite group, while the
		// group row itself is added only when existsGroup reports it missing; that check sees
		// planet state from before this batch runs.
		for(CustomerGroup cg : satelliteCustomerGroups) {
			if (!planetClient.existsGroup(cg)) {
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
			pcgm.setPosCd(posCd);
			pcgm.setMainCustomerGroupUpdateCnt(0L);
			pcgm.setUpdateCnt(0L);
			TInsert ti = new TInsert();
			ti.setRow(pcgm);
			planetGroupTransactions.add(ti);
		}
		System.err.println("mirgrate CustomerGroups(Satellite) to PlanetMainCustomerGroup and Maps(Planet)");
		// All group rows are executed before any contact row is built.
		planetClient.executeTransactions(planetGroupTransactions);
		System.err.println("complete");

		// CUSTOMER GROUPS END
		ArrayList<Integer> comparedContactNos = new ArrayList<>();

		// comparedContactNos holds the numbers of contacts already claimed as duplicates of an
		// earlier contact.
		ArrayList<Transaction> planetContactTransactions = new ArrayList<>();
		ArrayList<Transaction> satelliteContactTransactions = new ArrayList<>();
		System.err.println("create Contact Transactions for Planet and Satellite");
		// Contacts mit einer CustomerRole mit GroupRole = true werden nicht migriert
		contactLoop:
		for(Contact c : satelliteContacts) {
			boolean ignore = false;
			for (CustomerRole cr : satelliteCustomerRoles) {
				// The null check must come first because getGroupRole returns a Boolean, and
				// comparing a null Boolean with true would throw when it is unboxed. The loop does
				// not stop at a match; one matching role is enough to skip the contact.
				if (c.getContactNo().equals(cr.getContactNo()) && cr.getGroupRole() != null && cr.getGroupRole() == true) {
					ignore = true;
				}
			}

			if (ignore == false) {
				// this part skips contacts already found as duplicates of an earlier contact;
				// duplicates with sales invoices get a PlanetMainContact of their own
				ArrayList<Contact> duplicateContactsWithSalesInv = new ArrayList<>();

				boolean used = false;
				for (Integer i : comparedContactNos) {
					// Compares int values rather than the Integer objects, since == on two
					// Integers compares references and can fail for equal numbers outside the
					// small cached range.
					if(i.intValue() == c.getContactNo().intValue()) {
						used = true;
					}
				}
				if (!used) {
					for (Contact c2 : satelliteContacts) {
						// A contact never counts as its own duplicate, because the overload below
						// requires different contact numbers. So only the later matches are
						// recorded in comparedContactNos, and the outer loop skips them when it
						// reaches them. A duplicate without a sales invoice gets no rows at all;
						// one with invoices is listed once. A duplicate with a group role is left
						// to the casual customers, as it is never migrated as a contact.
						boolean isDuplicate = isDuplicate(c, c2);
						for (CustomerRole cr : satelliteCustomerRoles) {
							if (c2.getContactNo().equals(cr.getContactNo()) && cr.getGroupRole() != null && cr.getGroupRole() == true) {
								isDuplicate = false;
							}
						}
						if (isDuplicate) {
							comparedContactNos.add(c2.getContactNo());
							for(SalesInv s : satelliteSalesInv) {
								// An invoice belongs to a contact when its customerNo equals the
								// contactNo. Example: duplicate contact 17 with two invoices whose
								// customerNo is 17 is added on the first invoice, and the break
								// ends the search.
								if (c2.getContactNo().intValue() == s.getCustomerNo().intValue()) {
									duplicateContactsWithSalesInv.add(c2);
									break;
								}
							}
						}
					}
				}
				else {
					// Reached only when c was already recorded as a duplicate; any rows for it
					// come from the earlier contact's duplicate list.
					continue contactLoop;
				}
				PlanetMainContact mpmc = null;
				// Takes the first planet main contact that matches by name plus email or mobile;
				// only rows loaded before the run are searched, so a main contact created a few
				// contacts earlier is never found here.
				for(PlanetMainContact pmc : planetMainContacts) {
					boolean isDuplicate = isDuplicate(c, pmc);
					if (isDuplicate) {
						mpmc = pmc;
						break;
					}
				}
				if (mpmc == null) {
					// With no planet match, one random UUID becomes the masterCd that ties
					// together the new main contact, the planet contact master, the satellite
					// contact master and the main role.
					PlanetMainContact pmc = new PlanetMainContact();
					UUID uuid = UUID.randomUUID();
					String id = uuid.toString();

					pmc.setMasterCd(id);
					if (id == null) {
						System.err.println("MASTERCD IS NULL => PlanetMainContact 1 " + c.getContactNo());
					}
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

					TInsert ti = new TInsert();
					ti.setRow(pmc);
					planetContactTransactions.add(ti);

					// The planet contact master gets the update count the satellite client
					// reports, fetched once per contact, while its main-contact and main-role
					// counters start at 0.
					Long pcmUpdateCnt = posClient.getContactMasterUpdateCnt();
					PlanetContactMaster pcm = new PlanetContactMaster();
					pcm.setMasterCd(id);
					pcm.setTenantNo(c.getTenantNo());
					pcm.setPosCd(posCd);
					pcm.setContactNo(c.getContactNo());
					pcm.setUpdateCnt(pcmUpdateCnt);
					pcm.setMainContactUpdateCnt(0L);
					pcm.setMainCustomerRoleUpdateCnt(0L);

					ti = new TInsert();
					ti.setRow(pcm);
					planetContactTransactions.add(ti);

					ContactMaster cm = new ContactMaster();

					cm.setMasterCd(id);
					cm.setContactNo(c.getContactNo());
					cm.setDeleted(false);
					cm.setMainUpdateCnt(0L);
					cm.setTenantNo(c.getTenantNo());
					ti = new TInsert();
					ti.setRow(cm);
					satelliteContactTransactions.add(ti);


					// Only the first role whose contactNo matches is copied, so a contact without
					// any role gets no PlanetMainCustomerRole. A role object is built on each pass
					// but filled and added only on a match.
					for (CustomerRole cr : satelliteCustomerRoles) {
						PlanetMainCustomerRole pmcr = new PlanetMainCustomerRole();
						if (c.getContactNo().equals(cr.getContactNo())) {
							pmcr.setTenantNo(cr.getTenantNo());
							pmcr.setMasterCd(id);
							pmcr.setBirthday(cr.getBirthday());
							pmcr.setComment(cr.getComment());
							pmcr.setCustomerGroupNo(cr.getCustomerGroupNo());
							pmcr.setGroupRole(cr.getGroupRole());
							pmcr.setNotes(cr.getNotes());
							pmcr.setUnselectable(cr.getUnselectable());
							pmcr.setUpdateCnt(0L);

							ti = new TInsert();
							ti.setRow(pmcr);
							planetContactTransactions.add(ti);
							break;
						}
					}
				}
				else {
					// With a planet match, no main contact or main role is written; only the
					// planet and satellite master rows are added, both pointing at the existing
					// masterCd.
					Long pcmUpdateCnt = posClient.getContactMasterUpdateCnt();
					PlanetContactMaster pcm = new PlanetContactMaster();
					pcm.setMasterCd(mpmc.getMasterCd());
					if (mpmc.getMasterCd() == null) {
						System.err.println("MASTERCD IS NULL => PLANETCONTACTMASTER 1 " + c.getContactNo());
					}
					pcm.setTenantNo(c.getTenantNo());
					pcm.setPosCd(posCd);
					pcm.setContactNo(c.getContactNo());
					pcm.setUpdateCnt(pcmUpdateCnt);
					pcm.setMainContactUpdateCnt(0L);
					pcm.setMainCustomerRoleUpdateCnt(0L);

					TInsert contactTi = new TInsert();
					contactTi.setRow(pcm);
					planetContactTransactions.add(contactTi);

					ContactMaster cm = new ContactMaster();

					cm.setMasterCd(mpmc.getMasterCd());
					cm.setContactNo(c.getContactNo());
					cm.setDeleted(false);
					cm.setMainUpdateCnt(0L);
					cm.setTenantNo(c.getTenantNo());
					contactTi = new TInsert();
					contactTi.setRow(cm);
					satelliteContactTransactions.add(contactTi);
				}
				// Each duplicate with invoices gets its own fresh masterCd and copies of its own
				// fields and its first role; it is not matched against planet main contacts.
				for (Contact duplicate : duplicateContactsWithSalesInv) {
					PlanetMainContact pmc = new PlanetMainContact();
					UUID uuid = UUID.randomUUID();
					String id = uuid.toString();

					pmc.setMasterCd(id);
					if (id == null) {
						System.err.println("MASTERCD IS NULL => PlanetMainContact 1 " + c.getContactNo());
					}
					pmc.setCity(duplicate.getCity());
					pmc.setContactNm(duplicate.getContactNm());
					pmc.setCountryCd(duplicate.getCountryCd());
					pmc.setEmail(duplicate.getEmail());
					pmc.setFirstNm(duplicate.getFirstNm());
					pmc.setMobile(duplicate.getMobile());
					pmc.setPhone(duplicate.getPhone());
					pmc.setPostalCd(duplicate.getPostalCd());
					pmc.setSalutation(duplicate.getSalutation());
					pmc.setStreet(duplicate.getStreet());
					pmc.setTenantNo(duplicate.getTenantNo());
					pmc.setTitle(duplicate.getTitle());
					pmc.setUpdateCnt(0L);

					TInsert ti = new TInsert();
					ti.setRow(pmc);
					planetContactTransactions.add(ti);

					Long pcmUpdateCnt = posClient.getContactMasterUpdateCnt();
					PlanetContactMaster pcm = new PlanetContactMaster();
					pcm.setMasterCd(id);
					pcm.setTenantNo(duplicate.getTenantNo());
					pcm.setPosCd(posCd);
					pcm.setContactNo(duplicate.getContactNo());
					pcm.setUpdateCnt(pcmUpdateCnt);
					pcm.setMainContactUpdateCnt(0L);
					pcm.setMainCustomerRoleUpdateCnt(0L);

					ti = new TInsert();
					ti.setRow(pcm);
					planetContactTransactions.add(ti);

					ContactMaster cm = new ContactMaster();

					cm.setMasterCd(id);
					cm.setContactNo(duplicate.getContactNo());
					cm.setDeleted(false);
					cm.setMainUpdateCnt(0L);
					cm.setTenantNo(duplicate.getTenantNo());
					ti = new TInsert();
					ti.setRow(cm);
					satelliteContactTransactions.add(ti);


					for (CustomerRole cr : satelliteCustomerRoles) {
						PlanetMainCustomerRole pmcr = new PlanetMainCustomerRole();
						if (duplicate.getContactNo().equals(cr.getContactNo())) {
							pmcr.setTenantNo(cr.getTenantNo());
							pmcr.setMasterCd(id);
							pmcr.setBirthday(cr.getBirthday());
							pmcr.setComment(cr.getComment());
							pmcr.setCustomerGroupNo(cr.getCustomerGroupNo());
							pmcr.setGroupRole(cr.getGroupRole());
							pmcr.setNotes(cr.getNotes());
							pmcr.setUnselectable(cr.getUnselectable());
							pmcr.setUpdateCnt(0L);

							ti = new TInsert();
							ti.setRow(pmcr);
							planetContactTransactions.add(ti);
							break;
						}
					}
				}
			}
		}
		System.err.println("transaction creation complete");
		// Rows run only after every contact has been processed, the planet batch first and then
		// the satellite batch.
		planetClient.executeTransactions(planetContactTransactions);
		posClient.executeTransactions(satelliteContactTransactions);

		// A satellite casual customer is tied to the first planet casual customer of the same customer
		// group and reuses that planet masterCd. With no planet casual customer of its group, it gets a
		// fresh masterCd.
		for (SatelliteCasualCustomer c : satelliteCasualCustomer) {
			PlanetCasualCustomer pc = null;
			for (PlanetCasualCustomer planetCustomer : planetCasualCustomer) {
				// Both group numbers must be non-null, or intValue throws.
				if (planetCustomer.getRole().getCustomerGroupNo().intValue() == c.getRole().getCustomerGroupNo().intValue()) {
					pc = planetCustomer;
					break;
				}
			}
			// sync casual customer
			if (pc == null) {
				// No planet casual customer shares this group, so a fresh id is made; the main
				// contact row is added only if existsPlanetMainContact finds none, while the role
				// and master rows below use this id either way.
				PlanetMainContact pmc = new PlanetMainContact();
				UUID uuid = UUID.randomUUID();
				String id = uuid.toString();

				pmc.setMasterCd(id);
				pmc.setCity(c.getContact().getCity());
				pmc.setContactNm(c.getContact().getContactNm());
				pmc.setCountryCd(c.getContact().getCountryCd());
				pmc.setEmail(c.getContact().getEmail());
				pmc.setFirstNm(c.getContact().getFirstNm());
				pmc.setMobile(c.getContact().getMobile());
				pmc.setPhone(c.getContact().getPhone());
				pmc.setPostalCd(c.getContact().getPostalCd());
				pmc.setSalutation(c.getContact().getSalutation());
				pmc.setStreet(c.getContact().getStreet());
				pmc.setTenantNo(c.getContact().getTenantNo());
				pmc.setTitle(c.getContact().getTitle());
				pmc.setUpdateCnt(0L);

				if (!planetClient.existsPlanetMainContact(pmc)) {
					TInsert ti = new TInsert();
					ti.setRow(pmc);
					casualCustomerPlanetTransactions.add(ti);
				}

				// The main role is added without an exists check, and takes imported from the
				// satellite role.
				PlanetMainCustomerRole role = new PlanetMainCustomerRole();
				role.setBirthday(c.getRole().getBirthday());
				role.setComment(c.getRole().getComment());
				role.setCustomerGroupNo(c.getRole().getCustomerGroupNo());
				role.setGroupRole(c.getRole().getGroupRole());
				role.setImported(c.getRole().getImported());
				role.setMasterCd(id);
				role.setNotes(c.getRole().getNotes());
				role.setTenantNo(c.getRole().getTenantNo());
				role.setUpdateCnt(0L);

				TInsert ti = new TInsert();
				ti.setRow(role);
				casualCustomerPlanetTransactions.add(ti);

				// Unlike the contact batch, the update count here is the satellite contact's own
				// updateCnt, and the row is added only when existsPlanetContactMaster finds none.
				PlanetContactMaster planetContactMaster = new PlanetContactMaster();
				planetContactMaster.setMasterCd(id);
				planetContactMaster.setTenantNo(c.getContact().getTenantNo());
				planetContactMaster.setPosCd(posCd);
				planetContactMaster.setContactNo(c.getContact().getContactNo());
				planetContactMaster.setUpdateCnt(c.getContact().getUpdateCnt());
				planetContactMaster.setMainContactUpdateCnt(0L);
				planetContactMaster.setMainCustomerRoleUpdateCnt(0L);

				if (!planetClient.existsPlanetContactMaster(planetContactMaster)) {
					ti = new TInsert();
					ti.setRow(planetContactMaster);
					casualCustomerPlanetTransactions.add(ti);
				}

				// The planet contact copies the satellite contact's number and fields under posCd,
				// added only when existsPlanetContact finds none.
				PlanetContact planetContact = new PlanetContact();
				planetContact.setPosCd(posCd);
				planetContact.setCity(c.getContact().getCity());
				planetContact.setContactNm(c.getContact().getContactNm());
				planetContact.setContactNo(c.getContact().getContactNo());
				planetContact.setCountryCd(c.getContact().getCountryCd());
				planetContact.setEmail(c.getContact().getEmail());
				planetContact.setFirstNm(c.getContact().getFirstNm());
				planetContact.setMobile(c.getContact().getMobile());
				planetContact.setPhone(c.getContact().getPhone());
				planetContact.setPostalCd(c.getContact().getPostalCd());
				planetContact.setSalutation(c.getContact().getSalutation());
				planetContact.setStreet(c.getContact().getStreet());
				planetContact.setTenantNo(c.getContact().getTenantNo());
				planetContact.setTitle(c.getContact().getTitle());
				planetContact.setUpdateCnt(c.getContact().getUpdateCnt());

				if (!planetClient.existsPlanetContact(planetContact)) {
					ti = new TInsert();
					ti.setRow(planetContact);
					casualCustomerPlanetTransactions.add(ti);
				}

				PlanetCustomerRole planetCustomerRole = new PlanetCustomerRole();
				planetCustomerRole.setPosCd(posCd);
				planetCustomerRole.setContactNo(c.getContact().getContactNo());
				// customerNo is set to the contact number, the same value that sales invoices
				// carry as customerNo.
				planetCustomerRole.setCustomerNo(c.getContact().getContactNo());
				planetCustomerRole.setBirthday(c.getRole().getBirthday());
				planetCustomerRole.setComment(c.getRole().getComment());
				planetCustomerRole.setCustomerGroupNo(c.getRole().getCustomerGroupNo());
				planetCustomerRole.setGroupRole(c.getRole().getGroupRole());
				planetCustomerRole.setNotes(c.getRole().getNotes());
				planetCustomerRole.setUnselectable(c.getRole().getUnselectable());
				planetCustomerRole.setCompanyNo(c.getRole().getCompanyNo());
				planetCustomerRole.setUpdateCnt(c.getRole().getUpdateCnt());

				if (!planetClient.exsistsPlanetCustomerRole(planetCustomerRole)) {
					ti = new TInsert();
					ti.setRow(planetCustomerRole);
					casualCustomerPlanetTransactions.add(ti);
				}

				// The satellite master row is always added, whatever the exists checks above
				// decided.
				ContactMaster cm = new ContactMaster();

				cm.setMasterCd(id);
				cm.setContactNo(c.getContact().getContactNo());
				cm.setDeleted(false);
				cm.setMainUpdateCnt(0L);
				cm.setTenantNo(c.getContact().getTenantNo());
				ti = new TInsert();
				ti.setRow(cm);
				casualCustomerSatelliteTransactions.add(ti);
			}
			else {
				// A planet casual customer of the same group exists, so the master rows take its
				// masterCd and tenant number, while the contact number and update count come from
				// the satellite casual customer; no main contact or main role is written.
				PlanetContactMaster planetContactMaster = new PlanetContactMaster();
				planetContactMaster.setMasterCd(pc.getContact().getMasterCd());
				if (pc.getContact().getMasterCd() == null) {
					System.err.println("MASTERCD IS NULL => PlanetContactMaster 1");
				}
				planetContactMaster.setTenantNo(pc.getContact().getTenantNo());
				planetContactMaster.setPosCd(posCd);
				planetContactMaster.setContactNo(c.getContact().getContactNo());
				planetContactMaster.setUpdateCnt(c.getContact().getUpdateCnt());
				planetContactMaster.setMainContactUpdateCnt(0L);
				planetContactMaster.setMainCustomerRoleUpdateCnt(0L);

				if (!planetClient.existsPlanetContactMaster(planetContactMaster)) {
					TInsert ti = new TInsert();
					ti.setRow(planetContactMaster);
					casualCustomerPlanetTransactions.add(ti);
				}

				PlanetContact planetContact = new PlanetContact();
				planetContact.setPosCd(posCd);
				planetContact.setCity(c.getContact().getCity());
				planetContact.setContactNm(c.getContact().getContactNm());
				planetContact.setContactNo(c.getContact().getContactNo());
				planetContact.setCountryCd(c.getContact().getCountryCd());
				planetContact.setEmail(c.getContact().getEmail());
				planetContact.setFirstNm(c.getContact().getFirstNm());
				planetContact.setMobile(c.getContact().getMobile());
				planetContact.setPhone(c.getContact().getPhone());
				planetContact.setPostalCd(c.getContact().getPostalCd());
				planetContact.setSalutation(c.getContact().getSalutation());
				planetContact.setStreet(c.getContact().getStreet());
				planetContact.setTenantNo(c.getContact().getTenantNo());
				planetContact.setTitle(c.getContact().getTitle());
				planetContact.setUpdateCnt(c.getContact().getUpdateCnt());

				if (!planetClient.existsPlanetContact(planetContact)) {
					TInsert ti = new TInsert();
					ti.setRow(planetContact);
					casualCustomerPlanetTransactions.add(ti);
				}

				// The planet customer role copies the satellite role, including company and update
				// count, and is added only when exsistsPlanetCustomerRole finds none.
				PlanetCustomerRole planetCustomerRole = new PlanetCustomerRole();
				planetCustomerRole.setPosCd(posCd);
				planetCustomerRole.setContactNo(c.getContact().getContactNo());
				planetCustomerRole.setCustomerNo(c.getContact().getContactNo());
				planetCustomerRole.setBirthday(c.getRole().getBirthday());
				planetCustomerRole.setComment(c.getRole().getComment());
				planetCustomerRole.setCustomerGroupNo(c.getRole().getCustomerGroupNo());
				planetCustomerRole.setGroupRole(c.getRole().getGroupRole());
				planetCustomerRole.setNotes(c.getRole().getNotes());
				planetCustomerRole.setUnselectable(c.getRole().getUnselectable());
				planetCustomerRole.setCompanyNo(c.getRole().getCompanyNo());
				planetCustomerRole.setUpdateCnt(c.getRole().getUpdateCnt());

				if (!planetClient.exsistsPlanetCustomerRole(planetCustomerRole)) {
					TInsert ti = new TInsert();
					ti.setRow(planetCustomerRole);
					casualCustomerPlanetTransactions.add(ti);
				}

				ContactMaster cm = new ContactMaster();

				// Points the satellite contact at the planet casual customer's masterCd, so both
				// share one main contact.
				cm.setMasterCd(pc.getContact().getMasterCd());
				cm.setContactNo(c.getContact().getContactNo());
				cm.setDeleted(false);
				cm.setMainUpdateCnt(0L);
				cm.setTenantNo(c.getContact().getTenantNo());
				TInsert ti = new TInsert();
				ti.setRow(cm);
				casualCustomerSatelliteTransactions.add(ti);
			}
		}
		System.err.println("Execute CasualCustomerTransaction on Planet");
		// The planet batch runs before the satellite batch, then both clients are shut down.
		planetClient.executeTransactions(casualCustomerPlanetTransactions);
		System.err.println("complete");
		System.err.println("Execute CasualCustomerTransaction on Satellite");
		posClient.executeTransactions(casualCustomerSatelliteTransactions);
		System.err.println("complete");
		System.err.println("migration complete");
		posClient.shutdown();
		planetClient.shutdown();
	}

	/**
	 * Two satellite contacts count as duplicates when their numbers differ, their names are equal,
	 * and either both emails are longer than three characters and equal exactly, or both mobiles
	 * are longer than three characters and equal after prefix normalisation. Differing emails
	 * still let the mobiles decide. Example: equal names, null emails, mobiles "+491701234" and
	 * "01701234" both become "01701234" and match. c2's name must be non-null, or equals throws;
	 * the email match is case-sensitive.
	 */
	private boolean isDuplicate(Contact c, Contact c2) {
		if(c.getContactNo().intValue() != c2.getContactNo().intValue()) {
			if (c2.getContactNm().equals(c.getContactNm())) {
				String email1 = c.getEmail();
				String email2 = c2.getEmail();
				String mobile1 = c.getMobile();
				String mobile2 = c2.getMobile();
				if (email1 != null && email2 != null && email1.length() > 3 && email2.length() > 3 && email1.equals(email2)) {
					return true;
				}
				if (mobile1 != null && mobile2 != null && mobile1.length() > 3 && mobile2.length() > 3) {
					mobile1 = getCompareableMobileNumber(mobile1);
					mobile2 = getCompareableMobileNumber(mobile2);
					if (mobile1.equals(mobile2)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same name, email and mobile test against a planet main contact, but without comparing
	 * contact numbers; the planet row's name must be non-null.
	 */
	private boolean isDuplicate(Contact c, PlanetMainContact c2) {
		if (c2.getContactNm().equals(c.getContactNm())) {
			String email1 = c.getEmail();
			String email2 = c2.getEmail();
			String mobile1 = c.getMobile();
			String mobile2 = c2.getMobile();
			if (email1 != null && email2 != null && email1.length() > 3 && email2.length() > 3 && email1.equals(email2)) {
				return true;
			}
			if (mobile1 != null && mobile2 != null && mobile1.length() > 3 && mobile2.length() > 3) {
				mobile1 = getCompareableMobileNumber(mobile1);
				mobile2 = getCompareableMobileNumber(mobile2);
				if (mobile1.equals(mobile2)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Replaces +49, +43 or +41 with 0 so international and national forms compare equal.
	 * replaceAll swaps every occurrence, not just the leading one, and after one swap the string
	 * starts with 0, so at most one check fires. Spaces and other characters are kept, so "0170
	 * 1234" and "01701234" stay different. Example: "+41791234" becomes "0791234".
	 */
	public String getCompareableMobileNumber(String mobile) {
		if (mobile.startsWith("+49")) {
			mobile = mobile.replaceAll("\\+49", "0");
		}
		if (mobile.startsWith("+43")) {
			mobile = mobile.replaceAll("\\+43", "0");
		}
		if (mobile.startsWith("+41")) {
			mobile = mobile.replaceAll("\\+41", "0");
		}
		return mobile;
	}
}
