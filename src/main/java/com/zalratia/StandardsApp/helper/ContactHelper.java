/*
 * Backs a demo-request form. It fetches schools for a ZIP code, turns them into HTML option
 * markup, and validates and posts the filled-in form. Both network methods first check
 * connectivity; when offline they show an alert and return without calling their handler. Requests
 * go through AsyncHttpClient, and results come back through the two handler interfaces.
 * submitRequest also shows a "Submitting..." dialog and then a result dialog before telling its
 * handler whether the post succeeded.
 */
package com.zalratia.StandardsApp.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalratia.StandardsApp.model.School;
import com.zalratia.StandardsApp.model.SchoolsForZip;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class ContactHelper
{
	private static final boolean DEBUG = false;
	private static final String TAG = "ContactHelper";	
	
	private static final String GET_SCHOOLS_BY_ZIP_URL = "https://www.vendor.example/schools_for_zip/%s.json";
	
	private static final String SUBMIT_URL = "https://www.vendor.example/YOUR_FORM_ID";
	
	private static final String SUBMIT_MSG_TITLE = "Free Demo Request";
	private static final String SUBMIT_MSG_SUCCESS = "Thanks for requesting an ExampleVendor demonstration!  We'll be in touch shortly.";
	private static final String SUBMIT_MSG_FAILURE = "Oops! There was a problem with your submission. Please try again later.";

    public interface ContactHelperHandler
    {
        public void onSubmissionComplete(boolean success);
    }

    public interface StatesResponseHandler
    {
    	public void onStatesReceived(boolean success, SchoolsForZip schoolsForZip);
    }
    

	/**
	 * The zip is formatted straight into the URL path, so "12345" gives
	 * .../schools_for_zip/12345.json. handler must be non-null, since each response path calls it.
	 */
	public static void getSchoolsForZip(final String zip, final Activity activity, final StatesResponseHandler handler)
	{				
    	if (NetworkHelper.isOffline(activity))
    	{
    		NetworkHelper.displayOfflineAlert(activity);

    	    return;
    	}		

		AsyncHttpClient client = new AsyncHttpClient();

		String getSchoolsUrl = String.format(GET_SCHOOLS_BY_ZIP_URL, zip);
		
		client.get(getSchoolsUrl,
				new AsyncHttpResponseHandler()
				{
					@Override
					public void onSuccess(String response)
					{
						SchoolsForZip schoolsForZip = null;
						boolean success = true;
						Gson gsonParse = new Gson();
						try
				        {
				            TypeToken<SchoolsForZip> typeToken = new TypeToken<SchoolsForZip>() {};
				            // TypeToken supplies the full type for Gson. Malformed JSON or a
				            // mismatched shape throws one of the two caught exceptions, which
				            // becomes a false result with null data.
				            schoolsForZip = gsonParse.fromJson(response, typeToken.getType());
				        }
				        catch (IllegalStateException | JsonSyntaxException exception)
				        {
				        	success = false;
				        }
												
						if (success == true)
						{
							handler.onStatesReceived(true, schoolsForZip);
						}
						else
						{
							handler.onStatesReceived(false, null);
						}
					}

					@Override
					public void onFailure(Throwable error, String content)
					{
						// A network or HTTP failure reports the same false and null as a parse
						// failure, so callers cannot tell the two apart.
						handler.onStatesReceived(false, null);
					}
				});		
	}
	
	/**
	 * zip must be non-null. The output always starts with the placeholder option. Each non-empty
	 * list then adds its own optgroup, matching schools first and nearby schools second, with the
	 * school id as each option's value.
	 */
	public static String getFormMarkupFromSchoolList(SchoolsForZip zip)
	{		
		StringBuilder html = new StringBuilder();
		
		html.append("<option value=\"\">-- select your school --</option>");

		if (zip.schools != null && zip.schools.size() > 0)
		{
			html.append("<optgroup label=\"Matching Schools\">");
			for (School school : zip.schools)
			{
				// School names are HTML-encoded. A null name stays null, and String.format prints
				// it as "null".
				html.append(String.format("<option value=\"%d\">%s</option>", school.id, htmlText(school.school_name)));
			}
			html.append("</optgroup>");
		}
		if (zip.nearby_schools != null && zip.nearby_schools.size() > 0)
		{	
			html.append("<optgroup label=\"Nearby Schools\">");
			for (School school : zip.nearby_schools)
			{
				html.append(String.format("<option value=\"%d\">%s</option>", school.id, htmlText(school.school_name)));
			}
			html.append("</optgroup>");
		}
		
		// Every single quote in the finished markup is replaced with a backslash-escaped quote.
		return html.toString().replace("'", "\\'");
	}

	private static String htmlText(String text)
	{
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	/**
	 * Adds app, source and event keys to the caller's params map before posting. handler is called
	 * only after a post is sent, never when offline or when validation fails.
	 */
	public static void submitRequest(HashMap<String, String> params, final Activity activity, final ContactHelperHandler handler) throws UnsupportedEncodingException
	{
    	if (NetworkHelper.isOffline(activity))
    	{
    		NetworkHelper.displayOfflineAlert(activity);

    	    return;
    	}
    	
		boolean roleMissing = false;		
		boolean emailMissing = false;
		boolean phoneMissing = false;	
		boolean zipMissing = false;
		boolean schoolMissing = false;
		
		String role = params.get("role");
		// Role decides which contact field is required. With no role (null or one character), a
		// phone is required and the role is flagged too. "teacher", in any letter case, requires
		// an email of at least four characters that contains @. Any other role requires a phone of
		// at least ten characters.
		if (role == null || role.length() <= 1) {	roleMissing = true; 			
												String phone = params.get("phone");
												if (phone == null || phone.length() < 10) {	phoneMissing = true; 																								
																							}}
		else 						  			{	if (role.equalsIgnoreCase("teacher"))
													{
														String email = params.get("email");
														if (email == null || email.length() < 4 || !email.contains("@")) {	 emailMissing = true; 
																														}
													}
													else
													{
														String phone = params.get("phone");
														if (phone == null || phone.length() < 10)	{	phoneMissing = true;
																									}
													}
											}	
		String zip = params.get("zip");
		if (zip == null || zip.length() == 0 ) { zipMissing = true; }
		
		String school = params.get("school");
		if (school == null || school.length() == 0 ) { schoolMissing = true; }
		
		String errMessages = "";		
		if (roleMissing) 	{	errMessages += "Please select a Role"; 	}
		if (emailMissing)	{	if (errMessages.length() > 0)
								{	errMessages += "\n";						
								}																						
								errMessages += "Please enter an Email Address"; 	}
		if (phoneMissing)	{	if (errMessages.length() > 0)
								{	errMessages += "\n";						
								}																						
								errMessages += "Please enter a Phone Number"; 		}
		// School is reported only when zip is present, because of the else-if. Example: no role,
		// phone "555" and an empty zip give "Please select a Role", "Please enter a Phone Number"
		// and "Please enter a Zip Code." on three lines.
		if (zipMissing)		{	if (errMessages.length() > 0)
								{	errMessages += "\n";						
								}																						
								errMessages += "Please enter a Zip Code."; 			}
		else if
			(schoolMissing)	{	if (errMessages.length() > 0)
								{	errMessages += "\n";						
								}																						
								errMessages += "Please enter a School."; 			}
		

		if (errMessages != null && errMessages.length() > 0)
		{
		    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		    builder.setTitle("Oops!");
		    builder.setMessage(errMessages);
		    builder.setPositiveButton("OK", null);
		    builder.create().show();  
		}
		else
		{
			// "app" gets a default first and is overwritten in the NGSS branch, so it always ends
			// up set.
			params.put("app", "android2.0");			
			if (BuildHelper.buildingForNgss())
			{				
				params.put("app", "NGSS-Android");
				params.put("source", "NGSS App");
				params.put("event", "android-ngss-mastery");
			}
			else
			{
				params.put("source", "CCSS App");
				params.put("event", "android-cc-mastery");				
			}
			
			RequestParams keyvalParams = new RequestParams(params);
			
			Log.d(TAG, "post url: " + SUBMIT_URL);
			Log.d(TAG, "post params: " + keyvalParams.toString());
			
		    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		    builder.setMessage("Submitting...");
		    // Declared final so both response callbacks can dismiss it before showing their result
		    // dialog.
		    final AlertDialog submittingDialog = builder.create();
		    submittingDialog.show();    

			AsyncHttpClient client = new AsyncHttpClient();
			client.post(SUBMIT_URL, keyvalParams, new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(String response)
				{
					submittingDialog.dismiss();
					
				    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				    builder.setTitle(SUBMIT_MSG_TITLE);
				    builder.setMessage(SUBMIT_MSG_SUCCESS);
				    builder.setPositiveButton("OK", null);
				    builder.create().show();  	
				    
				    // Called only after the result dialog has been shown.
				    handler.onSubmissionComplete(true);
				 }

				@Override
				public void onFailure(Throwable e, String response)
				{
					submittingDialog.dismiss();				   
				   
				    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				    builder.setTitle(SUBMIT_MSG_TITLE);
				    builder.setMessage(SUBMIT_MSG_FAILURE);
				    builder.setPositiveButton("OK", null);
				    builder.create().show();    
				    
				    handler.onSubmissionComplete(false);
				}
			});
		}	
	}	
}
