/*
 * Read-only holder for a version's int id and its name.
 */
package com.example.utils;

/**
 * GetProduction 返回的产品版本
 */
public class ProductVersion {
	private int id;
	private String name;

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
