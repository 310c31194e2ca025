/*
 * Keeps a three-option navigation bar (Standards, Resources, Mastery) and a separate rec-items
 * button in step with the option the user last chose. Each option button has two listeners. A
 * touch listener swaps in a hover background on press and restores the active or inactive
 * background on release. A click listener marks that option current, repaints all three
 * backgrounds, then notifies the registered listener. curOption is the one piece of shared state:
 * the release handlers read it and the select methods write it. The button fields are only filled
 * in onViewCreated, so the private repaint methods need that to have run first.
 */
package com.zalratia.StandardsApp.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalratia.StandardsApp.R;

public class NavBarFragment extends Fragment
{
	private static final boolean DEBUG = false;

	private static final String TAG = "NavBarFragment";
	
	public enum Option
	{
		STANDARDS, RESOURCES, MASTERY
	}
	
	/**
	 * Callbacks carry no data. onOptionClicked fires after curOption is already updated, so an
	 * implementation can read getCurOption() to learn which option was picked.
	 */
	public interface OnNavBarFragmentClickListener
	{
		public void onOptionClicked();
		public void onRecItemsButtonClicked();
	}
	
	private ImageView standardsButton = null;
	private ImageView resourcesButton = null;
	private ImageView masteryButton = null;
	private View recItemsButton = null;

	/**
	 * Starts as STANDARDS from the constructor. It is reset to STANDARDS each time the view is
	 * created, because onViewCreated ends with standardsSelected().
	 */
	private Option curOption = null;
	
	private OnNavBarFragmentClickListener clickListener = null;

	public NavBarFragment()
	{
		curOption = Option.STANDARDS;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_nav_bar, container, false);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{

		// By the time this runs, getView() returns the view inflated in onCreateView, so it is the
		// same view as the parameter.
		standardsButton = (ImageView) getView().findViewById(R.id.standardsButton);
		standardsButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Selection happens before the listener is called, so getCurOption() already
				// reflects this button when onOptionClicked runs.
				standardsSelected();				
				if (clickListener != null)
					clickListener.onOptionClicked();
			}
		});
		// The touch listener runs before the view's own click handling, and returning false lets
		// the click still fire. Example: tapping Standards while Resources is current first
		// repaints Standards inactive on ACTION_UP, because curOption is still RESOURCES. The
		// click then repaints it active.
		standardsButton.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					standardsTouched();
				else if (event.getAction() == MotionEvent.ACTION_UP)
					standardsReleased();
				return false;
			}
		});

		resourcesButton = (ImageView) getView().findViewById(R.id.resourcesButton);
		resourcesButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				resourcesSelected();				
				if (clickListener != null)
					clickListener.onOptionClicked();
			}
		});
		resourcesButton.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					resourcesTouched();
				else if (event.getAction() == MotionEvent.ACTION_UP)
					resourcesReleased();
				return false;
			}
		});

		masteryButton = (ImageView) getView().findViewById(R.id.masteryButton);
		masteryButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				masterySelected();				
				if (clickListener != null)
					clickListener.onOptionClicked();
			}
		});
		masteryButton.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					masteryTouched();
				else if (event.getAction() == MotionEvent.ACTION_UP)
					masteryReleased();
				return false;
			}
		});
		// Mastery starts hidden; getMasteryButton lets other code reach the view to change that.
		masteryButton.setVisibility(View.INVISIBLE);

		recItemsButton = getView().findViewById(R.id.recItemsButton);
		// Unlike the option buttons, this one changes no selection or background and only forwards
		// to the listener.
		recItemsButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (clickListener != null)
					clickListener.onRecItemsButtonClicked();
			}
		});
		
		// Paints the initial state, so the bar opens with Standards active and the other two
		// inactive.
		standardsSelected();
	}
	
	// Public methods
	public Option getCurOption()
	{
		return curOption;
	}
	
	/**
	 * A null listener is allowed, since every click handler checks for null before calling it.
	 */
	public void setOnOptionClickListener(OnNavBarFragmentClickListener listener)
	{
		clickListener = listener;
	}
	
	public ImageView getMasteryButton()
	{
		return masteryButton;
	}	
	
	public View getRecItemsButton()
	{
		return recItemsButton;
	}	

	// Private methods
	private void standardsTouched()
	{
		standardsButton.setBackgroundResource(R.drawable.button_standards_hover);
	}

	/**
	 * Restores the resting background that matches curOption, undoing the hover set on press.
	 */
	private void standardsReleased()
	{
		if (curOption == Option.STANDARDS)
			standardsButton.setBackgroundResource(R.drawable.button_standards_active);
		else
			standardsButton.setBackgroundResource(R.drawable.button_standards_inactive);
	}

	/**
	 * Writes all three backgrounds so exactly one button shows active. resourcesSelected and
	 * masterySelected follow the same pattern for their own option.
	 */
	private void standardsSelected()
	{
		standardsButton.setBackgroundResource(R.drawable.button_standards_active);
		resourcesButton.setBackgroundResource(R.drawable.button_resources_inactive);
		masteryButton.setBackgroundResource(R.drawable.button_mastery_inactive);
		
		curOption = Option.STANDARDS;
	}

	private void resourcesTouched()
	{
		resourcesButton.setBackgroundResource(R.drawable.button_resources_hover);
	}
	
	private void resourcesReleased()
	{
		if (curOption == Option.RESOURCES)
			resourcesButton.setBackgroundResource(R.drawable.button_resources_active);
		else
			resourcesButton.setBackgroundResource(R.drawable.button_resources_inactive);		
	}

	private void resourcesSelected()
	{
		standardsButton.setBackgroundResource(R.drawable.button_standards_inactive);
		resourcesButton.setBackgroundResource(R.drawable.button_resources_active);
		masteryButton.setBackgroundResource(R.drawable.button_mastery_inactive);
		
		curOption = Option.RESOURCES;
	}
	
	private void masteryTouched()
	{
		masteryButton.setBackgroundResource(R.drawable.button_mastery_hover);
	}
	
	private void masteryReleased()
	{
		if (curOption == Option.MASTERY)
			masteryButton.setBackgroundResource(R.drawable.button_mastery_active);
		else
			masteryButton.setBackgroundResource(R.drawable.button_mastery_inactive);
	}

	private void masterySelected()
	{
		standardsButton.setBackgroundResource(R.drawable.button_standards_inactive);
		resourcesButton.setBackgroundResource(R.drawable.button_resources_inactive);
		masteryButton.setBackgroundResource(R.drawable.button_mastery_active);
		
		curOption = Option.MASTERY;
	}

}
