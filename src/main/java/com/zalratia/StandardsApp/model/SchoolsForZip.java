/*
 * Lookup result with exact-zip matches and nearby schools; nearby_schools may be null.
 */
package com.zalratia.StandardsApp.model;

import java.util.List;

public class SchoolsForZip
{
	public List<School> schools;
	public List<School> nearby_schools;
}
