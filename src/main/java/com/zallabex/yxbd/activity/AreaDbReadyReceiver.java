/*
 * Broadcast receiver that keeps the PersonAddressChooser passed to its constructor; onReceive is
 * empty, so a received broadcast changes nothing.
 */
package com.zallabex.yxbd.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AreaDbReadyReceiver extends BroadcastReceiver {

    PersonAddressChooser mPersonAddressChooser = null;
    AreaDbReadyReceiver(PersonAddressChooser chooser)
    {
        mPersonAddressChooser = chooser;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
