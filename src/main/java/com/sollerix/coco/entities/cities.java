/*
 * Serializable pair of a code and a city name, exposed only through toString, since the class has
 * no constructor arguments or accessors.
 */
package com.sollerix.coco.entities;

import java.io.Serializable;

public class cities implements Serializable {
	private static final long serialVersionUID = 1L;
	// 城市代号
	private String code;
	// 城市名称
	private String city;

	@Override
	public String toString() {
		return "cities [code=" + code + ", city=" + city + "]";
	}
}
