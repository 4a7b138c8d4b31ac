/*
 * Stand-in for umeng feedback's user info (com.umeng.fb.model.UserInfo), an SDK no registry serves.
 */
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {

	private Map<String, String> contact;
	public int ageGroup;
	public String gender;

	public Map<String, String> getContact() {
		return contact;
	}

	public void setContact(Map<String, String> contact) {
		this.contact = contact;
	}

	public void setAgeGroup(int ageGroup) {
		this.ageGroup = ageGroup;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
