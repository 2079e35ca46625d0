package de.mibetix.pos.beans;

import java.io.Serializable;

/**
 * A sales invoice of the POS.
 */
public class SalesInv implements Serializable {
	
	Integer customerNo;
	
	public Integer getCustomerNo() {
		return customerNo;
	}
	public void setCustomerNo(Integer customerNo) {
		this.customerNo = customerNo;
	}

}
