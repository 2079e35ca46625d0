/*
 * Links a contact of one POS, given by POS code and contact number, to a master code within a
 * tenant on the planet. It keeps its own update counter plus one counter each for the main contact
 * and the main customer role. It has no logic.
 */
package de.mibetix.pos.beans;

import java.io.Serializable;

/**
 * Links a POS contact to its master code on the planet.
 */
public class PlanetContactMaster implements Serializable {
	
	Integer tenantNo;
	/**
	 * existsPlanetContactMaster does not compare this field, so the check does not tell links to
	 * different master codes apart.
	 */
	String masterCd;
	String posCd;
	Integer contactNo;
	Long updateCnt;
	/**
	 * ContactMaster has only one counter besides updateCnt and also a deleted flag; this class has
	 * two extra counters and no deleted flag.
	 */
	Long mainContactUpdateCnt;
	Long mainCustomerRoleUpdateCnt;
	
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
	public String getPosCd() {
		return posCd;
	}
	public void setPosCd(String posCd) {
		this.posCd = posCd;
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
	public Long getMainContactUpdateCnt() {
		return mainContactUpdateCnt;
	}
	public void setMainContactUpdateCnt(Long mainContactUpdateCnt) {
		this.mainContactUpdateCnt = mainContactUpdateCnt;
	}
	public Long getMainCustomerRoleUpdateCnt() {
		return mainCustomerRoleUpdateCnt;
	}
	public void setMainCustomerRoleUpdateCnt(Long mainCustomerRoleUpdateCnt) {
		this.mainCustomerRoleUpdateCnt = mainCustomerRoleUpdateCnt;
	}

}
