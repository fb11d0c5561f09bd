/*
 * Caches the application object once the host activity exists and stores an OnCreatedListner that
 * this class itself never calls.
 */
package com.quanemex.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quanemex.application.GaanaApplication;

public class BaseFragment extends Fragment{

	protected OnCreatedListner onCreatedListner;
	protected GaanaApplication mAppState;
	
	
	
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		// mAppState stays null until this runs, and the cast throws if the application class
		// differs.
		mAppState = (GaanaApplication) getActivity().getApplicationContext();
		
	};
	
	public void setOnCreatedListner(OnCreatedListner listner){
		this.onCreatedListner=listner;
	}
	 
    public interface OnCreatedListner{
		
		public void onCreated(Fragment vg);
	}
	 
}
