/*
 * Robolectric tests drive MainActivity through its real layout. Each test builds a fresh activity
 * and finds the nav bar fragment. Helpers read the resource a view's background came from, send
 * raw touches, and click and then drain the main looper so that posted work runs. Tracked views
 * are read back from ShadowLog under the tag GoogleAnalytics.
 */
package com.zalratia.StandardsApp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalratia.StandardsApp.R;
import com.zalratia.StandardsApp.app.fragment.NavBarFragment;
import com.zalratia.StandardsApp.app.fragment.NavBarFragment.Option;
import com.zalratia.StandardsApp.app.fragment.WebwrapperFragment;
import com.zalratia.StandardsApp.helper.AnalyticsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private MainActivity activity;
	private NavBarFragment navBar;

	@Before
	public void start()
	{
		// setup() runs create, start and resume, so the nav bar is committed and onStart has shown
		// the mastery button.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		navBar = (NavBarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navBar);
	}

	private static List<String> trackedViews()
	{
		List<String> views = new ArrayList<>();
		// Each message is the tracking id, a space and the screen name, for example "UA-XXXXXXXX-X
		// /Home".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics"))
			views.add(item.msg);
		return views;
	}

	private int art(int id)
	{
		// Gives the drawable resource the background was inflated from, so tests can tell active,
		// inactive and hover art apart by id.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private void touch(int id, int action)
	{
		// A touch at (1,1), inside the view, with zero down and event times and no meta state.
		activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	private void choose(int id)
	{
		activity.findViewById(id).performClick();
		// Click handlers may post work, and fragment commit() runs later, so idling the main
		// looper applies both before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startChoosesStandardsShowsMasteryAndTracksHome()
	{
		assertEquals(Option.STANDARDS, navBar.getCurOption());
		assertEquals(R.drawable.button_standards_active, art(R.id.standardsButton));
		assertEquals(R.drawable.button_mastery_inactive, art(R.id.masteryButton));
		assertEquals(View.VISIBLE, navBar.getMasteryButton().getVisibility());
		// Starting on standards logs only the home view, not a standards view.
		assertEquals(Arrays.asList("UA-XXXXXXXX-X /Home"), trackedViews());

		// The test expects a null context to log nothing, so the list stays at one entry.
		AnalyticsHelper.trackHomeView(null);
		assertEquals(1, trackedViews().size());
	}

	@Test
	public void tappingAnOptionShowsHoverThenMarksItActiveAndTracksIt()
	{
		touch(R.id.resourcesButton, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.button_resources_hover, art(R.id.resourcesButton));
		touch(R.id.resourcesButton, MotionEvent.ACTION_UP);
		// The view posts its click on release, so the option is not chosen until the looper runs
		// below.
		assertEquals(R.drawable.button_resources_inactive, art(R.id.resourcesButton));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Option.RESOURCES, navBar.getCurOption());
		assertEquals(R.drawable.button_resources_active, art(R.id.resourcesButton));
		assertEquals(R.drawable.button_standards_inactive, art(R.id.standardsButton));
		assertEquals(R.drawable.button_mastery_inactive, art(R.id.masteryButton));
		// Index 1, because index 0 is the home view logged at startup.
		assertEquals("UA-XXXXXXXX-X /Resources", trackedViews().get(1));

		touch(R.id.resourcesButton, MotionEvent.ACTION_DOWN);
		touch(R.id.resourcesButton, MotionEvent.ACTION_UP);
		// Releasing the option that is already current shows its active art again, not the
		// inactive art.
		assertEquals(R.drawable.button_resources_active, art(R.id.resourcesButton));
	}

	@Test
	public void recItemsButtonTracksTheSlideOut()
	{
		choose(R.id.recItemsButton);
		// The slide-out logs its own event and no screen view.
		assertEquals(Arrays.asList("UA-XXXXXXXX-X /Home", "UA-XXXXXXXX-X notification dropdown"), trackedViews());
	}

	@Test
	public void masteryShowsTheWebPageAndStandardsLeavesIt()
	{
		choose(R.id.masteryButton);
		assertEquals(Option.MASTERY, navBar.getCurOption());
		assertEquals(R.drawable.button_mastery_active, art(R.id.masteryButton));
		// Choosing mastery puts the web wrapper into the content container, with the heading
		// "Mastery".
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof WebwrapperFragment);
		assertEquals("Mastery", ((TextView) activity.findViewById(R.id.heading)).getText().toString());
		WebView webView = activity.findViewById(R.id.webview);
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertTrue(webView.getSettings().getDomStorageEnabled());
		assertEquals("https://www.vendor.example/in-app-messaging/vendor/index.html?platform=android&app=ngss",
				shadowOf(webView).getLastLoadedUrl());

		WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
		View fullscreen = new View(activity);
		// With a null callback, the custom view is added to relativeLayout while the web view and
		// heading are hidden.
		chrome.onShowCustomView(fullscreen, null);
		assertSame(activity.findViewById(R.id.relativeLayout), fullscreen.getParent());
		assertEquals(View.GONE, webView.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.heading).getVisibility());
		// Hiding removes the custom view and brings back the web view and the back button.
		chrome.onHideCustomView();
		assertNull(fullscreen.getParent());
		assertEquals(View.VISIBLE, webView.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.backButton).getVisibility());

		choose(R.id.standardsButton);
		// Standards removes the content fragment, leaving the container empty.
		assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.content));
		assertEquals(Arrays.asList("UA-XXXXXXXX-X /Home", "UA-XXXXXXXX-X /Mastery", "UA-XXXXXXXX-X /Standards"), trackedViews());
	}

	@Test
	public void masteryBackButtonGoesBack()
	{
		choose(R.id.masteryButton);
		choose(R.id.backButton);
		// MainActivity's replace is not added to the back stack, so back finishes the activity
		// instead of returning to standards.
		assertTrue(activity.isFinishing());
	}
}
