/*
 * Reports whether the device lacks a connected network, and shows a one-button alert saying so.
 */
package com.zalratia.StandardsApp.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper
{
	public static boolean isOffline(Activity activity)
	{
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null and counts as offline, and so does a network that is
		// present but not connected.
		return info == null || !info.isConnected();
	}

	public static void displayOfflineAlert(Activity activity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("No Connection");
		builder.setMessage("No internet connection is available. Please try again later.");
		// A null listener still closes the dialog when OK is tapped, as AlertDialog buttons
		// dismiss by default.
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}
}
