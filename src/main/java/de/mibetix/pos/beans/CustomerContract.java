/*
 * Holds one contract row of a POS contact: tenant, company, contact and contract numbers, a
 * contract name and an update counter. It is a plain Serializable holder without logic.
 */
package de.mibetix.pos.beans;

import java.io.Serializable;

/**
 * A contact's contract at the POS.
 */
public class CustomerContract implements Serializable {
	
	/**
	 * PlanetCustomerContract repeats these fields and adds posCd and customerNo;
	 * existsPlanetCustomerContract compares tenant, POS code, contact number and contract number.
	 */
	Integer tenantNo;
	Integer companyNo;
	Integer contactNo;
	Integer customerContractNo;
	String customerContractNm;
	/**
	 * Boxed, so it stays null until it is set.
	 */
	Long updateCnt;
	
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
	public Integer getContactNo() {
		return contactNo;
	}
	public void setContactNo(Integer contactNo) {
		this.contactNo = contactNo;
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
