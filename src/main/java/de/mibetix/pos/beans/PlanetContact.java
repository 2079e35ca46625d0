/*
 * Holds the planet's copy of one POS contact. It has the same fields as Contact plus posCd, which
 * tells the POS systems apart. existsPlanetContact in the planet client looks rows of this class
 * up by tenant, POS code and contact number, and ignores the name and address fields. There is no
 * logic beyond plain getters and setters.
 */
package de.mibetix.pos.beans;

import java.io.Serializable;

/**
 * The planet's copy of a POS contact.
 */
public class PlanetContact implements Serializable {
	
	Integer tenantNo;
	/**
	 * Part of the lookup key: rows with equal contact numbers but different POS codes count as
	 * different contacts in existsPlanetContact.
	 */
	String posCd;
	Integer contactNo;
	String city;
	String contactNm;
	String countryCd;
	String email;
	String firstNm;
	String mobile;
	String phone;
	String postalCd;
	String salutation;
	String street;
	String title;
	/**
	 * Boxed, so it reads as null until set; the existence check does not compare it.
	 */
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
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getContactNm() {
		return contactNm;
	}
	public void setContactNm(String contactNm) {
		this.contactNm = contactNm;
	}
	public String getCountryCd() {
		return countryCd;
	}
	public void setCountryCd(String countryCd) {
		this.countryCd = countryCd;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getFirstNm() {
		return firstNm;
	}
	public void setFirstNm(String firstNm) {
		this.firstNm = firstNm;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPostalCd() {
		return postalCd;
	}
	public void setPostalCd(String postalCd) {
		this.postalCd = postalCd;
	}
	public String getSalutation() {
		return salutation;
	}
	public void setSalutation(String salutation) {
		this.salutation = salutation;
	}
	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Long getUpdateCnt() {
		return updateCnt;
	}
	public void setUpdateCnt(Long updateCnt) {
		this.updateCnt = updateCnt;
	}

}
