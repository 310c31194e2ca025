/*
 * Records screen views with Google Analytics, one static method per screen. Each method sends a
 * fixed name such as "/Home" or "/Search", except the full-screen rec-item method, which sends a
 * name given by the caller. Every method returns without sending when the context is null.
 * Otherwise it gets the tracker with the same tracking ID from GoogleAnalytics and calls sendView
 * with the screen name.
 */
package com.zalratia.StandardsApp.helper;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;

public class AnalyticsHelper
{
	private final static boolean DEBUG = false;
	@SuppressWarnings("unused")
	private final static String TAG = "AnalyticsHelper";
	
	public static void trackHomeView(Context context)
	{
		// GoogleAnalytics.getInstance needs a context, so a null context means the view is not
		// recorded and no error is raised.
		if (context == null) return; 
		
		String message = "/Home";
		
		GoogleAnalytics.getInstance(context).getTracker("UA-XXXXXXXX-X").sendView(message);		
	}
	
	public static void trackStandardsView(Context context)
	{
		if (context == null) return; 
		
		String message = "/Standards";
		
		GoogleAnalytics.getInstance(context).getTracker("UA-XXXXXXXX-X").sendView(message);		
	}
	
	public static void trackStandardView(Context context)
	{
		if (context == null) return; 
		
		String message = "/Standard";
		
		GoogleAnalytics.getInstance(context).getTracker("UA-XXXXXXXX-X").sendView(message);		
	}
	
	public static void trackGradeView(Context context)
	{
		if (context == null) return; 
		
		String message = "/Grade";
		
		GoogleAnalytics.getInstance(context).getTracker("UA-XXXXXXXX-X").sendView(message);		
	}	
	
	public static void trackDetailView(Context context)
	{
		if (context == null) return; 
		
		String message = "/Detail";
		
		GoogleAnalytics.getInstance(context).getTracker("UA-XXXXXXXX-X").sendView(message);		
	}	
	
	public static void trackMasteryView(Context context)
	{
		if (context == null) return; 
		
		String message = "/Mastery";
		
		GoogleAnalytics.getInstance(context).getTracker("UA-XXXXXXXX-X").sendView(message);		
	}	
		
	public static void trackResourcesView(Context context)
	{
		if (context == null) return; 
		
		String message = "/Resources";
		
		GoogleAnalytics.getInstance(context).getTracker("UA-XXXXXXXX-X").sendView(message);		
	}

	public static void trackResourcesSubjectView(Context context)
	{
		if (context == null) return; 
		
		String message = "/ResourcesSubject";
		
		GoogleAnalytics.getInstance(context).getTracker("UA-XXXXXXXX-X").sendView(message);		
	}
	
	public static void trackResourcesDetailView(Context context)
	{
		if (context == null) return; 
		
		String message = "/ResourcesDetail";
		
		GoogleAnalytics.getInstance(context).getTracker("UA-XXXXXXXX-X").sendView(message);		
	}
	
	public static void trackSearchView(Context context)
	{
		if (context == null) return; 
		
		String message = "/Search";
		
		GoogleAnalytics.getInstance(context).getTracker("UA-XXXXXXXX-X").sendView(message);		
	}
	
	/**
	 * Unlike the other methods, the screen name comes from the caller and is sent as given.
	 */
	public static void trackRecItemFullScreen(Context context, String message)
	{
		if (context == null) return; 
		
		GoogleAnalytics.getInstance(context).getTracker("UA-XXXXXXXX-X").sendView(message);		
	}

	/**
	 * Sends the label "notification dropdown" rather than a slash-prefixed screen path.
	 */
	public static void trackRecItemSlideOut(Context context)
	{
		if (context == null) return; 
		
		String message = "notification dropdown";
		
		GoogleAnalytics.getInstance(context).getTracker("UA-XXXXXXXX-X").sendView(message);		
	}
}
