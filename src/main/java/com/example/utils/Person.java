/*
 * Plain bean for one home-screen module with four string fields (id, name, image, mouble). Each
 * field has an unchecked getter and setter, so null or empty values pass through unchanged.
 */
package com.example.utils;

/**
 * 首页模块：mouble 是服务器模块的网页地址，或本地模块要启动的 Activity 的 action
 */
public class Person {
	private String id;
	private String name;
	private String image;
	private String mouble;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getMouble() {
		return mouble;
	}
	public void setMouble(String mouble) {
		this.mouble = mouble;
	}
}
