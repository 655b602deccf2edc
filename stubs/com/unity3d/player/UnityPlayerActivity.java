// Stand-in for the Unity engine's launcher activity, in which the game runs.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
