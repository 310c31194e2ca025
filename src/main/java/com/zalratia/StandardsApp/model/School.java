/*
 * One school, with fields named like the lookup JSON's keys.
 */
package com.zalratia.StandardsApp.model;

public class School
{
	public int id;
	public String school_name;
}
