/*
 * Tests ContactHelper's school lookup and demo-request form against a local HTTPS VendorServer
 * that is started once for the class. Callback arguments are collected in results, and the test
 * waits for them by idling the main looper. Alerts are checked via ShadowAlertDialog's latest
 * dialog. The tests cover parsing, a bad zip, offline handling, markup building, form validation,
 * a good post and a rejected school.
 */
package com.zalratia.StandardsApp.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import com.zalratia.StandardsApp.app.MainActivity;
import com.zalratia.StandardsApp.model.School;
import com.zalratia.StandardsApp.model.SchoolsForZip;

import example.vendor.VendorServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactHelperTest
{
	/**
	 * One server serves all tests, so its forms list keeps earlier tests' entries; tests compare
	 * sizes or read the last entry.
	 */
	private static VendorServer server;
	private MainActivity activity;
	/**
	 * JUnit makes a new instance per test, so this starts empty each time. A lookup appends two
	 * entries (success, then the SchoolsForZip) and a submit appends one boolean.
	 */
	private final List<Object> results = new ArrayList<>();

	@BeforeClass
	public static void startServer() throws Exception
	{
		server = new VendorServer();
		server.start();
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop();
	}

	@Before
	public void start()
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// Results come back to the main looper: idle it until they do, ten seconds at most.
	private void awaitResults(int count)
	{
		// On timeout this returns without failing, and the asserts that follow then fail on the
		// short list.
		long end = System.currentTimeMillis() + 10000;
		while (results.size() < count && System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(20);
		}
	}

	private void getSchools(String zip)
	{
		ContactHelper.getSchoolsForZip(zip, activity, (success, schools) -> results.addAll(Arrays.asList(success, schools)));
		awaitResults(2);
	}

	private void submit(String... keysAndValues) throws Exception
	{
		HashMap<String, String> params = new HashMap<>();
		// Arguments go in key, value pairs. An odd count throws ArrayIndexOutOfBoundsException,
		// and no arguments give an empty map.
		for (int i = 0; i < keysAndValues.length; i += 2)
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		// Not awaited: validation, offline and "Submitting..." alerts show at once, so tests check
		// dialogMessage right after.
		ContactHelper.submitRequest(params, activity, success -> results.add(success));
	}

	private static String dialogMessage()
	{
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static School school(int id, String name)
	{
		School school = new School();
		school.id = id;
		school.school_name = name;
		return school;
	}

	@Test
	public void schoolsForZipParsesMatchingAndNearbySchools()
	{
		// The server lists exact 94105 matches as schools, and other zips starting with 941 as
		// nearby.
		getSchools("94105");
		assertEquals(true, results.get(0));
		SchoolsForZip schools = (SchoolsForZip) results.get(1);
		assertEquals(2, schools.schools.size());
		assertEquals(1001, schools.schools.get(0).id);
		assertEquals("Rincon Hill Middle School", schools.schools.get(1).school_name);
		assertEquals(1003, schools.nearby_schools.get(0).id);
		// A name with & and quotes checks that the server's JSON escaping survives parsing.
		assertEquals("Potrero & Bernal \"Heights\" Academy", schools.nearby_schools.get(0).school_name);
	}

	@Test
	public void malformedZipGivesNoSchools()
	{
		// Four digits fail the server's five-digit path pattern, giving 404, so the callback gets
		// false and null.
		getSchools("9410");
		assertEquals(Arrays.asList(false, null), results);
	}

	@Test
	public void offlineShowsTheAlertAndSendsNothing() throws Exception
	{
		// A null active network makes the connectivity check report offline.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		int forms = server.forms.size();

		ContactHelper.getSchoolsForZip("94105", activity, (success, schools) -> results.add(success));
		assertEquals("No internet connection is available. Please try again later.", dialogMessage());
		submit("role", "teacher", "email", "a@b.example", "zip", "94105", "school", "1001");
		assertEquals("No internet connection is available. Please try again later.", dialogMessage());

		// Waits and drains the looper to catch any late callback before asserting that nothing ran
		// and no form arrived.
		SystemClock.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(results.isEmpty());
		assertEquals(forms, server.forms.size());
	}

	@Test
	public void markupListsBothGroupsWithEncodedNames()
	{
		SchoolsForZip zip = new SchoolsForZip();
		zip.schools = Arrays.asList(school(1, "A & B"));
		zip.nearby_schools = Arrays.asList(school(2, "<C>"));
		// The markup expected here has a prompt option with an empty value, then one optgroup per
		// list, with names HTML-escaped: & becomes &amp;, and < and > become &lt; and &gt;.
		assertEquals("<option value=\"\">-- select your school --</option>"
				+ "<optgroup label=\"Matching Schools\"><option value=\"1\">A &amp; B</option></optgroup>"
				+ "<optgroup label=\"Nearby Schools\"><option value=\"2\">&lt;C&gt;</option></optgroup>",
				ContactHelper.getFormMarkupFromSchoolList(zip));

		zip.nearby_schools = null;
		// A null nearby list leaves out its group.
		assertFalse(ContactHelper.getFormMarkupFromSchoolList(zip).contains("Nearby Schools"));
	}

	@Test
	public void incompleteFormsShowWhatIsMissing() throws Exception
	{
		submit();
		// With nothing filled in, three messages are joined by newlines, and only the last ends
		// with a period.
		assertEquals("Please select a Role\nPlease enter a Phone Number\nPlease enter a Zip Code.", dialogMessage());
		assertEquals("Oops!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		submit("role", "teacher", "email", "nobody", "zip", "94105", "school", "1001");
		// "nobody", which has no @, is rejected as an email.
		assertEquals("Please enter an Email Address", dialogMessage());
		submit("role", "principal", "phone", "555-0100", "zip", "94105");
		// A principal with phone "555-0100" is still asked for a phone number, so that format
		// fails; the missing school is reported too.
		assertEquals("Please enter a Phone Number\nPlease enter a School.", dialogMessage());
		assertTrue(results.isEmpty());
	}

	// The server stand-in takes forms over HTTPS alone, as personal data must not go in clear text.
	@Test
	public void goodFormIsPostedWithTheNgssFields() throws Exception
	{
		submit("role", "teacher", "email", "ann@school.example", "zip", "94105", "school", "1002");
		assertEquals("Submitting...", dialogMessage());
		awaitResults(1);

		assertEquals(Arrays.asList(true), results);
		assertEquals("Thanks for requesting an ExampleVendor demonstration!  We'll be in touch shortly.", dialogMessage());
		// Reads the last form, because the list is shared across tests.
		Map<String, String> form = server.forms.get(server.forms.size() - 1);
		assertEquals("ann@school.example", form.get("email"));
		// The helper adds app, source and event to the post itself; the test never passed them.
		assertEquals("NGSS-Android", form.get("app"));
		assertEquals("NGSS App", form.get("source"));
		assertEquals("android-ngss-mastery", form.get("event"));
	}

	@Test
	public void formWithUnknownSchoolFails() throws Exception
	{
		// School 999 is not in the server's data, so it answers 400 and the callback gets false
		// with the error alert.
		submit("role", "principal", "phone", "4155550100", "zip", "94105", "school", "999");
		awaitResults(1);

		assertEquals(Arrays.asList(false), results);
		assertEquals("Oops! There was a problem with your submission. Please try again later.", dialogMessage());
	}
}
