/*
 * Holds one planet customer group: tenant, group number and name, with no company number.
 * existsGroup compares the tenant and group number of these rows with a POS CustomerGroup.
 */
package de.mibetix.pos.beans;

import java.io.Serializable;

/**
 * A customer group of the planet.
 */
public class PlanetMainCustomerGroup implements Serializable {
	
	Integer tenantNo;
	Integer customerGroupNo;
	String customerGroupNm;
	
	public Integer getTenantNo() {
		return tenantNo;
	}
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}
	public Integer getCustomerGroupNo() {
		return customerGroupNo;
	}
	public void setCustomerGroupNo(Integer customerGroupNo) {
		this.customerGroupNo = customerGroupNo;
	}
	public String getCustomerGroupNm() {
		return customerGroupNm;
	}
	public void setCustomerGroupNm(String customerGroupNm) {
		this.customerGroupNm = customerGroupNm;
	}

}
