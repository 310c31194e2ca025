/*
 * Hosts a WebView under the shared header, titled "Mastery", that loads one remote page with
 * JavaScript, plugins and DOM storage turned on. When page content asks for a custom full-screen
 * view, the chrome client hides the header pieces and the WebView and places that view over
 * relativeLayout. It reverses this when the view is dismissed. The WebView is paused and destroyed
 * when the fragment's view goes away.
 */
package com.zalratia.StandardsApp.app.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratia.StandardsApp.R;

public class WebwrapperFragment extends DefaultHeaderFragment
{
	private static final boolean DEBUG = false;

	@SuppressWarnings("unused")
	private static final String TAG = "WebWrapperFragment";

	private WebView webView;
	private RelativeLayout relativeLayout = null;
	/**
	 * Holds the view passed to onShowCustomView so that onHideCustomView removes that same view.
	 */
	private View fullscreenView = null;
	private ImageView logoView = null;
	private ImageView backButton = null;
	private TextView heading= null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        View view = inflater.inflate(R.layout.fragment_webwrapper, container, false);

        return view;
	}  
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);	
		
		logoView = (ImageView) view.findViewById(R.id.logo);
		backButton = (ImageView) view.findViewById(R.id.backButton);
		heading = (TextView) view.findViewById(R.id.heading);
		webView = (WebView)  view.findViewById(R.id.webview);
		
		initDefaultHeader();
		setTitle("Mastery");
		
		// Configure the webview
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(PluginState.ON);
		settings.setAllowUniversalAccessFromFileURLs(true);
		settings.setDomStorageEnabled(true);
		// Both callbacks use relativeLayout, which is only looked up at the end of onViewCreated.
		webView.setWebChromeClient(new WebChromeClient()
		{		
			@Override
		    public void onShowCustomView(View view, CustomViewCallback callback)
			{ 					
				if (logoView != null) logoView.setVisibility(View.GONE);
				if (backButton != null) backButton.setVisibility(View.GONE);
				if (heading != null) heading.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
				// MATCH_PARENT in both directions makes the custom view fill the whole container.
				relativeLayout.addView(view, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.MATCH_PARENT));
					view.setVisibility(View.VISIBLE);
				fullscreenView = view;
		    }
			@Override
		    public void onHideCustomView()
			{
			    relativeLayout.removeView(fullscreenView);
				if (logoView != null) logoView.setVisibility(View.VISIBLE);
				if (backButton != null) backButton.setVisibility(View.VISIBLE);
				if (heading != null) heading.setVisibility(View.VISIBLE);
				webView.setVisibility(View.VISIBLE);
		    }
		});
		
		// KITKAT and later render with a hardware layer; older releases use a software layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		else
		{
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}	
		// Configure related browser settings
		webView.setWebViewClient(new WebViewClient());

		// Load the url 
		String source = "ngss";
		// The app query parameter carries source, giving app=ngss.
		String url = "https://www.vendor.example/in-app-messaging/vendor/index.html?platform=android&app=" + source;

		webView.loadUrl(url);	
		
		// Container that hosts the fullscreen custom view.
		relativeLayout = (RelativeLayout) getView().findViewById(R.id.relativeLayout);		
	}	
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		// Pausing before destroy stops page activity first. webView must not be used after
		// destroy.
		webView.onPause();
		webView.destroy();
	}
}
