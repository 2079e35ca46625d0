/*
 * Holds one card row that getCardUsages loads from the planet. It pairs a POS code and customer
 * number with the master code of the card's owner. clone returns a field-by-field copy made by
 * Object.clone.
 */
package de.mibetix.pos.beans;

import java.io.Serializable;

/**
 * A customer card on the planet and the master code of its owner.
 */
public class CardsUsage implements Serializable, Cloneable {
	
	String posCd;
	Integer customerNo;
	String ownerMasterCd;
	
	public String getPosCd() {
		return posCd;
	}
	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}
	public Integer getCustomerNo() {
		return customerNo;
	}
	public void setCustomerNo(Integer customerNo) {
		this.customerNo = customerNo;
	}
	public String getOwnerMasterCd() {
		return ownerMasterCd;
	}
	public void setOwnerMasterCd(String ownerMasterCd) {
		this.ownerMasterCd = ownerMasterCd;
	}
	/**
	 * super.clone succeeds only because the class implements Cloneable. Every field is an
	 * immutable String or Integer, so the shallow copy shares nothing mutable with the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
