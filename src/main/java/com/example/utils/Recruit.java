/*
 * Read-only holder for one job posting's six string fields; nothing in this class ever assigns
 * them, so they stay null unless filled from outside.
 */
package com.example.utils;

/**
 * GetRecruit 返回的一个职位
 */
public class Recruit {
	private String name;
	private String time;
	private String addr;
	private String edu;
	private String descrit;
	private String resqure;

	public String getName() {
		return name;
	}
	public String getTime() {
		return time;
	}
	public String getAddr() {
		return addr;
	}
	public String getEdu() {
		return edu;
	}
	public String getDescrit() {
		return descrit;
	}
	public String getResqure() {
		return resqure;
	}
}
