/*
 * Plain class whose only method, onCreate, takes a saved-state Bundle and does nothing with it.
 */
package com.zallabex.gusturelock;

import android.os.Bundle;

public class LockActivity {

    protected void onCreate(Bundle savedInstanceState)
    {
    }

}
