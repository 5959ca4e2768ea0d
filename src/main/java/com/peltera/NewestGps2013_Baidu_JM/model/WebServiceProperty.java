package com.peltera.NewestGps2013_Baidu_JM.model;

/**
 * One named parameter of a web service call.
 */
public class WebServiceProperty {
	private String name;
	private Object value;

	public WebServiceProperty(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
