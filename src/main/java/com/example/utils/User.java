/*
 * Mutable bean for the signed-in user's profile, with five strings: name, tel, email, company and
 * job. Each has a plain getter and setter with no checks, so any value, including null, is stored
 * and returned as given.
 */
package com.example.utils;

/**
 * 登陆用户的个人档案，字段名与 GetUserInfo 返回的 JSON 键相同
 */
public class User {
	private String name;
	private String tel;
	private String email;
	private String company;
	private String job;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getJob() {
		return job;
	}
	public void setJob(String job) {
		this.job = job;
	}
}
