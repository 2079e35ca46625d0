/*
 * Plain mutable holder pairing a PlanetMainContact with a PlanetMainCustomerRole; the setters
 * store values without any checks, and both fields start as null.
 */
package de.mibetix.migration;

import de.mibetix.pos.beans.PlanetMainContact;
import de.mibetix.pos.beans.PlanetMainCustomerRole;

public class PlanetCasualCustomer {
	
	PlanetMainContact contact;
	PlanetMainCustomerRole role;
	
	public PlanetMainContact getContact() {
		return contact;
	}
	public void setContact(PlanetMainContact contact) {
		this.contact = contact;
	}
	public PlanetMainCustomerRole getRole() {
		return role;
	}
	public void setRole(PlanetMainCustomerRole role) {
		this.role = role;
	}

}
