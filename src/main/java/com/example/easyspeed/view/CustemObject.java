/*
 * Wraps one string, initially empty, that toString returns unchanged.
 */
package com.example.easyspeed.view;

public class CustemObject {

	public String data="";

	@Override
	public String toString() {
		return data;
	}
}
