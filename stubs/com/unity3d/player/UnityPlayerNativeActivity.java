// Stand-in for the Unity engine's native player activity: the same as its player activity here.
package com.unity3d.player;

public class UnityPlayerNativeActivity extends UnityPlayerActivity {
}
