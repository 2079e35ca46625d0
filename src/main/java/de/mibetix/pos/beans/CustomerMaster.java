/*
 * Relates a POS contact number to a master code within a tenant and carries two update counters.
 * It has the same fields as ContactMaster except the deleted flag, and no logic.
 */
package de.mibetix.pos.beans;

import java.io.Serializable;

/**
 * The POS's older link of a contact to its master code.
 */
public class CustomerMaster implements Serializable {
	
	Integer tenantNo;
	String masterCd;
	Integer contactNo;
	Long updateCnt;
	/**
	 * Kept apart from updateCnt; the two are set and read independently.
	 */
	Long mainUpdateCnt;
	
	public Integer getTenantNo() {
		return tenantNo;
	}
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}
	public String getMasterCd() {
		return masterCd;
	}
	public void setMasterCd(String masterCd) {
		this.masterCd = masterCd;
	}
	public Integer getContactNo() {
		return contactNo;
	}
	public void setContactNo(Integer contactNo) {
		this.contactNo = contactNo;
	}
	public Long getUpdateCnt() {
		return updateCnt;
	}
	public void setUpdateCnt(Long updateCnt) {
		this.updateCnt = updateCnt;
	}
	public Long getMainUpdateCnt() {
		return mainUpdateCnt;
	}
	public void setMainUpdateCnt(Long mainUpdateCnt) {
		this.mainUpdateCnt = mainUpdateCnt;
	}

}
