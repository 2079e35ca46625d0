/*
 * Links a planet customer group to one POS, identified by posCd, together with a company number.
 * It keeps its own update counter and a separate counter for the main customer group. It is a
 * plain Serializable holder with no logic.
 */
package de.mibetix.pos.beans;

import java.io.Serializable;

/**
 * Links a planet customer group to a POS.
 */
public class PlanetMainCustomerGroupMap implements Serializable {
	
	Integer tenantNo;
	Integer companyNo;
	Integer customerGroupNo;
	String posCd;
	Long updateCnt;
	/**
	 * Kept apart from updateCnt; nothing here keeps the two counters in step.
	 */
	Long mainCustomerGroupUpdateCnt;
	
	public Integer getTenantNo() {
		return tenantNo;
	}
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}
	public Integer getCompanyNo() {
		return companyNo;
	}
	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}
	public Integer getCustomerGroupNo() {
		return customerGroupNo;
	}
	public void setCustomerGroupNo(Integer customerGroupNo) {
		this.customerGroupNo = customerGroupNo;
	}
	public String getPosCd() {
		return posCd;
	}
	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}
	public Long getUpdateCnt() {
		return updateCnt;
	}
	public void setUpdateCnt(Long updateCnt) {
		this.updateCnt = updateCnt;
	}
	public Long getMainCustomerGroupUpdateCnt() {
		return mainCustomerGroupUpdateCnt;
	}
	public void setMainCustomerGroupUpdateCnt(Long mainCustomerGroupUpdateCnt) {
		this.mainCustomerGroupUpdateCnt = mainCustomerGroupUpdateCnt;
	}

}
