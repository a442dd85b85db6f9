/*
 * Unity host activity that wires the game to a platform SDK agent. onCreate publishes itself as
 * helper.Instance, then builds the ActivityPacket dispatcher and the sdkagent. Every later
 * lifecycle event, new intent, back key and activity result is forwarded to the agent, with
 * activity results offered to the packet first. Unity sends JSON commands through Function, and
 * these run on the UI thread.
 */
package com.dravonia.cardgame;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Window;

import com.cytetor.api.ActivityPacket;
import com.cytetor.api.helper;
import com.sdk.agent.sdkagent;
import com.ixtano.hc.i.HC;
import com.unity3d.player.UnityPlayerActivity;

public class
MainActivity extends UnityPlayerActivity
{
    sdkagent m_sdkagent = null;
    ActivityPacket m_packet = null;


    @Override
    protected void onResume() {
        super.onResume();
        HC.getInstance().onResume(helper.Instance);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested ahead of super.onCreate, since Android refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);


        // Set before the packet and agent exist, so code they run can reach this activity through
        // helper.
        helper.Instance = this;
        m_packet = new ActivityPacket();
        m_sdkagent = new sdkagent();
        m_sdkagent.onCreate(savedInstanceState);
    }


    public void Function(final String message)
    {
        // Posts to the main thread, so the dispatch and every SDK call it makes run there,
        // whatever thread Unity calls from.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_packet.Function(message);
            }
        });
    }

    public String GetDeviceID()
    {
        try {
            // Reads ANDROID_ID from secure settings; any failure yields an empty string.
            return Settings.Secure.getString(helper.Instance.getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
        } catch (Exception exception) {
            return "";
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        m_sdkagent.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        m_sdkagent.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        m_sdkagent.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        m_sdkagent.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        m_sdkagent.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        m_sdkagent.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes issued by ActivityPacket are handled there and anything else goes to the agent; a
        // result that neither claims is dropped.
        if (m_packet.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        if (m_sdkagent.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The agent is told about the back key, but the event still goes on to the default
            // handling.
            m_sdkagent.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }


    public sdkagent GetSdkAgent()
    {
        return m_sdkagent;
    }

    /**
     * Schedules a one-shot relaunch through the alarm manager, then shuts down the agent, which
     * ends the process (BSDK.onDestroy exits), so the relaunch must be set first.
     */
    public void ReStartApp()
    {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());

        // FLAG_ONE_SHOT lets this pending intent fire just once.
        PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 3000, restartIntent); // 3秒钟后重启应用

        m_sdkagent.onDestroy();
    }


}
