// Stand-in for the Unity engine's UnityPlayerActivity: a plain Activity whose content view is an
// empty FrameLayout where the engine's view would be. MainActivity extends it.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
