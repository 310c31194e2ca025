package com.zalratia.StandardsApp.helper;

public class BuildHelper
{
	// This build is the NGSS app.
	public static boolean buildingForNgss()
	{
		return true;
	}
}
