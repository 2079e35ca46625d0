package de.mibetix.pos.beans;

import java.io.Serializable;

/**
 * A credit balance, the same row on the POS and on the planet.
 */
public class SalesCreditBalance implements Serializable {
	
	Integer tenantNo;
	Integer salesCreditBalanceNo;
	
	public Integer getTenantNo() {
		return tenantNo;
	}
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}
	public Integer getSalesCreditBalanceNo() {
		return salesCreditBalanceNo;
	}
	public void setSalesCreditBalanceNo(Integer salesCreditBalanceNo) {
		this.salesCreditBalanceNo = salesCreditBalanceNo;
	}

}
