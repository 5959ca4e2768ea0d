/*
 * Just an int id and a name, both public.
 */
package com.peltera.NewestGps2013_Baidu_JM.model;

public class UserGroupModel {
	public int id;
	public String name;
}
