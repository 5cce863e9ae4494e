/*
 * Reports onCreate, onStart, onStop and onDestroy of the Unity native player activity to the Unity
 * object "Unity", each message naming its step. Create and start notify after super has run; stop
 * and destroy notify before it.
 */
package com.sdk.unity;

import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

public class Unity3dPlayerNativeActivity extends UnityPlayerNativeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UnityPlayer.UnitySendMessage("Unity", "onCreate",
				"Unity3dPlayerNativeActivity   onCreate()");
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        UnityPlayer.UnitySendMessage("Unity", "onStart",
				"Unity3dPlayerNativeActivity   onStart()");
    }

    @Override
    public void onStop()
    {
        UnityPlayer.UnitySendMessage("Unity", "onStop",
				"Unity3dPlayerNativeActivity   onStop()");
        super.onStop();
    }
    
    @Override
    public void onDestroy()
    {
        UnityPlayer.UnitySendMessage("Unity", "onDestroy",
				"Unity3dPlayerNativeActivity   onDestroy()");
        super.onDestroy();
    }

}
