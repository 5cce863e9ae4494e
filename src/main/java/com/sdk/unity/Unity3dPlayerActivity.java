/*
 * Extends the Unity player activity to announce lifecycle steps to the Unity object named "Unity"
 * via UnitySendMessage. It also forwards start, stop and activity results to the optional
 * GameHelper supplied by setGameHelper, and destroy and activity results to AndroidInAppBilling.
 * mHelper stays null until GoogleGameCenter.beginSignIn hands it over, so every use checks it
 * first.
 */
package com.sdk.unity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telmelio.gss.playservices.OziGssPlayServiceClass;
import com.sdk.unity.google.gamecenter.GameHelper;
import com.ralmero.inAppV3.AndroidInAppBilling;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class Unity3dPlayerActivity extends UnityPlayerActivity {

	GameHelper mHelper;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log("Unity3dPlayerActivity onCreate() ");
		UnityPlayer.UnitySendMessage("Unity", "UnityCallbackHandler",
				"Unity3dPlayerActivity  Bundle onCreate");
	}

    @Override
    public void onStart()
    {
        // super runs first, then the helper starts with the current activity, then Unity is
        // notified.
        super.onStart();
        log("Unity3dPlayerActivity onStart() ");
		if (mHelper != null) {
			mHelper.onStart(UnityPlayer.currentActivity);
		}
				
		UnityPlayer.UnitySendMessage("Unity", "onStart",
				"Unity3dPlayerNativeActivity   onStart()");
    }

    @Override
    public void onStop()
    {
		UnityPlayer.UnitySendMessage("Unity", "onStop",
				"Unity3dPlayerNativeActivity   onStop()");
        log("Unity3dPlayerActivity onStop() ");
        if(mHelper != null)
		{
			mHelper.onStop();
		}
        // Unity and the helper are notified before super.onStop runs.
        super.onStop();
    }
    
    @Override
    public void onDestroy()
    {
        UnityPlayer.UnitySendMessage("Unity", "onDestroy",
				"Unity3dPlayerNativeActivity   onDestroy()");
        log("Unity3dPlayerActivity onDestroy() ");
        //Call GoogleInApp onDestroy If Available.
        AndroidInAppBilling.onDestroy();
   
        // Billing is unbound before super.onDestroy, while this activity is still the current one
        // it unbinds from.
        super.onDestroy();
    }
    
    @Override protected void onResume()
    {
        UnityPlayer.UnitySendMessage("Unity", "onResume",
        		"Unity3dPlayerNativeActivity   onDestroy()");
        log("Unity3dPlayerActivity onResume() ");
        super.onResume();
    }
    
    @Override protected void onPause()
    {
        UnityPlayer.UnitySendMessage("Unity", "onPause",
        		"Unity3dPlayerNativeActivity   onDestroy()");
        log("Unity3dPlayerActivity onPause() ");
        super.onPause();
    }
    
   
    
	public void setGameHelper(GameHelper helper){
		UnityPlayer.UnitySendMessage("Unity", "UnityCallbackHandler",
		"Game Helper");
		mHelper = helper;
	}
	
	/**
	 * Both the sign-in helper and billing see every result. Billing is called only when its
	 * service is bound, and it filters on request code 1001 itself.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper != null) {
			mHelper.onActivityResult(requestCode, resultCode, data);
		}
		if(AndroidInAppBilling.mService != null){
		AndroidInAppBilling.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	   /**
	    * Logs only while the shared logEnabled flag is on.
	    */
	   private static void log(String msg) 
	    {
	    	if (OziGssPlayServiceClass.logEnabled) 
	    	{
	    		Log.d("OziGssPlugin", msg);
	    	}
	    }
	
}
