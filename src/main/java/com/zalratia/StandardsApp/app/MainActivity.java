/*
 * Hosts a nav bar fragment in R.id.navBar and swaps what R.id.content shows as options are chosen.
 * onCreate adds the nav bar, registers itself as its listener and logs the home view. onStart then
 * shows the mastery button. Each option click reads the nav bar's current option: mastery replaces
 * the content with a web page fragment. Any other option logs its view and removes whatever
 * fragment the content holds.
 */
package com.zalratia.StandardsApp.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.zalratia.StandardsApp.R;
import com.zalratia.StandardsApp.app.fragment.NavBarFragment;
import com.zalratia.StandardsApp.app.fragment.NavBarFragment.OnNavBarFragmentClickListener;
import com.zalratia.StandardsApp.app.fragment.WebwrapperFragment;
import com.zalratia.StandardsApp.helper.AnalyticsHelper;

public class MainActivity extends FragmentActivity implements OnNavBarFragmentClickListener
{
	/**
	 * Set in onCreate and read by onStart and onOptionClicked, so it is null only before onCreate.
	 */
	private NavBarFragment navBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		navBar = new NavBarFragment();
		navBar.setOnOptionClickListener(this);
		getSupportFragmentManager().beginTransaction().add(R.id.navBar, navBar).commit();

		AnalyticsHelper.trackHomeView(this);
	}

	@Override
	protected void onStart()
	{
		// The nav bar's views exist once the fragments have started with the activity.
		super.onStart();
		navBar.getMasteryButton().setVisibility(View.VISIBLE);
	}

	@Override
	public void onOptionClicked()
	{
		FragmentManager manager = getSupportFragmentManager();
		// Looked up before the switch so the non-mastery branches can remove it; null when nothing
		// is shown, as when resources is chosen first.
		Fragment content = manager.findFragmentById(R.id.content);

		switch (navBar.getCurOption())
		{
			case MASTERY:
				AnalyticsHelper.trackMasteryView(this);
				manager.beginTransaction().replace(R.id.content, new WebwrapperFragment()).commit();
				// Returns early because replace has already dropped the old content, so the
				// removal below must not run.
				return;
			case RESOURCES:
				AnalyticsHelper.trackResourcesView(this);
				break;
			default:
				AnalyticsHelper.trackStandardsView(this);
		}
		if (content != null)
			manager.beginTransaction().remove(content).commit();
	}

	@Override
	public void onRecItemsButtonClicked()
	{
		AnalyticsHelper.trackRecItemSlideOut(this);
	}
}
