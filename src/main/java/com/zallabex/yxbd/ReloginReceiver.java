/*
 * Broadcast receiver that answers every broadcast by starting ReloginActivity, ignoring whatever
 * the received intent carries.
 */
package com.zallabex.yxbd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallabex.yxbd.activity.ReloginActivity;

public class ReloginReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent loginIntent = new Intent(context, ReloginActivity.class);
        // A receiver's Context is not an Activity, so the start needs a new task.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(loginIntent);
    }
}
