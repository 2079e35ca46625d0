/*
 * Pairs a Contact with one of its matching group CustomerRoles, as built by getCasualCustomer;
 * both fields start as null.
 */
package de.mibetix.migration;

import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.CustomerRole;

public class SatelliteCasualCustomer {
	
	Contact contact;
	CustomerRole role;
	
	public Contact getContact() {
		return contact;
	}
	public void setContact(Contact contact) {
		this.contact = contact;
	}
	public CustomerRole getRole() {
		return role;
	}
	public void setRole(CustomerRole role) {
		this.role = role;
	}

}
