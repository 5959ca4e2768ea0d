/*
 * Four public string fields with no methods or defaults.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

public class GetParentUserModel {
	public String UserName, FirstName, CellPhone, Address;
}
