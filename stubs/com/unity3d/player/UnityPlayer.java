// Stand-in for the Unity engine's UnityPlayer: only the members the plug-in calls.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    /** The game's activity; Unity's player sets it when the activity is created. */
    public static Activity currentActivity;

    /** In a game this calls methodName on a script of gameObject; here it is written to the log. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(\"" + message + "\")");
    }
}
