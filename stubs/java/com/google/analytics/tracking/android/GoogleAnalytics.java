// Stand-in for Google's analytics SDK, which no registry here serves: only the members the app
// calls. It sends nothing anywhere; each view is logged with android.util.Log, tag "GoogleAnalytics".
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics
{
	public static GoogleAnalytics getInstance(Context context)
	{
		return new GoogleAnalytics();
	}

	public Tracker getTracker(String trackingId)
	{
		return new Tracker(trackingId);
	}

	public static class Tracker
	{
		private final String trackingId;

		Tracker(String trackingId)
		{
			this.trackingId = trackingId;
		}

		public void sendView(String appScreen)
		{
			Log.i("GoogleAnalytics", trackingId + " " + appScreen);
		}
	}
}
