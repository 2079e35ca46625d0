/*
 * Holds one condition of a POS contact's contract. It is identified by the contract's numbers plus
 * a condition code, and it carries a department, a deleted flag, a validity period and an update
 * counter. It has no logic beyond plain getters and setters.
 */
package de.mibetix.pos.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * A condition of a contact's contract at the POS.
 */
public class CustomerContractCondition implements Serializable {
	
	Integer tenantNo;
	Integer companyNo;
	Integer contactNo;
	Integer customerContractNo;
	/**
	 * The only String among the key fields; the planet existence check compares it with
	 * Objects.equals, so case and spacing must match exactly.
	 */
	String conditionCd;
	Integer departmentNo;
	/**
	 * A Boolean, so it may be null as well as true or false.
	 */
	Boolean deleted;
	/**
	 * java.util.Date is mutable, and the getters return the stored instance itself, so a caller
	 * that changes the returned Date changes this row.
	 */
	Date validFrom;
	Date validTo;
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
	public String getConditionCd() {
		return conditionCd;
	}
	public void setConditionCd(String conditionCd) {
		this.conditionCd = conditionCd;
	}
	public Integer getDepartmentNo() {
		return departmentNo;
	}
	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}
	public Boolean getDeleted() {
		return deleted;
	}
	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}
	public Date getValidFrom() {
		return validFrom;
	}
	public void setValidFrom(Date validFrom) {
		this.validFrom = validFrom;
	}
	public Date getValidTo() {
		return validTo;
	}
	public void setValidTo(Date validTo) {
		this.validTo = validTo;
	}
	public Long getUpdateCnt() {
		return updateCnt;
	}
	public void setUpdateCnt(Long updateCnt) {
		this.updateCnt = updateCnt;
	}

}
