/*
 * Holds the planet's copy of a POS customer role. It has the CustomerRole fields plus posCd and
 * customerNo, but no imported flag. exsistsPlanetCustomerRole matches rows by tenant, POS code,
 * contact number and customer group number. There is no logic.
 */
package de.mibetix.pos.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * The planet's copy of a POS customer role.
 */
public class PlanetCustomerRole implements Serializable {
	
	Integer tenantNo;
	String posCd;
	Integer contactNo;
	Integer customerNo;
	Integer companyNo;
	/**
	 * The last part of the role key, so one contact with roles in two groups gives two distinct
	 * rows in that check.
	 */
	Integer customerGroupNo;
	/**
	 * A Boolean that may be null as well as true or false.
	 */
	Boolean groupRole;
	/**
	 * A mutable Date handed out as the stored instance, so changes through the getter reach this
	 * row.
	 */
	Date birthday;
	String comment;
	String notes;
	Boolean unselectable;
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
	public Boolean getGroupRole() {
		return groupRole;
	}
	public void setGroupRole(Boolean groupRole) {
		this.groupRole = groupRole;
	}
	public Date getBirthday() {
		return birthday;
	}
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public Boolean getUnselectable() {
		return unselectable;
	}
	public void setUnselectable(Boolean unselectable) {
		this.unselectable = unselectable;
	}
	public Long getUpdateCnt() {
		return updateCnt;
	}
	public void setUpdateCnt(Long updateCnt) {
		this.updateCnt = updateCnt;
	}

}
