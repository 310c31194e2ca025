/*
 * Base for screens with a header: once a subclass's view exists, it can wire the back button and
 * set the heading text.
 */
package com.zalratia.StandardsApp.app.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zalratia.StandardsApp.R;

public class DefaultHeaderFragment extends Fragment
{
	protected void initDefaultHeader()
	{
		// getView() is null until onCreateView has returned, so call this only after the view is
		// created.
		getView().findViewById(R.id.backButton).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getActivity().onBackPressed();
			}
		});
	}

	protected void setTitle(String title)
	{
		((TextView) getView().findViewById(R.id.heading)).setText(title);
	}
}
