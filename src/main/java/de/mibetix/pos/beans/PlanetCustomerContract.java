/*
 * Holds the planet's copy of a POS customer contract. It has the CustomerContract fields plus
 * posCd and customerNo. existsPlanetCustomerContract matches rows by tenant, POS code, contact
 * number and contract number. It contains no logic.
 */
package de.mibetix.pos.beans;

import java.io.Serializable;

/**
 * The planet's copy of a POS customer contract.
 */
public class PlanetCustomerContract implements Serializable {
	
	Integer tenantNo;
	/**
	 * Part of the lookup key, so the same contract number under two POS codes gives two separate
	 * rows there.
	 */
	String posCd;
	Integer companyNo;
	Integer contactNo;
	/**
	 * Not part of the existence check; two rows that differ only here count as the same contract.
	 */
	Integer customerNo;
	Integer customerContractNo;
	String customerContractNm;
	Long updateCnt;
	
	public Integer getTenantNo() {
		return tenantNo;
	}
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}
	public String getPosCd() {
		return posCd;
	}
	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}
	public Integer getCompanyNo() {
		return companyNo;
	}
	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}
	public Integer getContactNo() {
		return contactNo;
	}
	public void setContactNo(Integer contactNo) {
		this.contactNo = contactNo;
	}
	public Integer getCustomerNo() {
		return customerNo;
	}
	public void setCustomerNo(Integer customerNo) {
		this.customerNo = customerNo;
	}
	public Integer getCustomerContractNo() {
		return customerContractNo;
	}
	public void setCustomerContractNo(Integer customerContractNo) {
		this.customerContractNo = customerContractNo;
	}
	public String getCustomerContractNm() {
		return customerContractNm;
	}
	public void setCustomerContractNm(String customerContractNm) {
		this.customerContractNm = customerContractNm;
	}
	public Long getUpdateCnt() {
		return updateCnt;
	}
	public void setUpdateCnt(Long updateCnt) {
		this.updateCnt = updateCnt;
	}

}
