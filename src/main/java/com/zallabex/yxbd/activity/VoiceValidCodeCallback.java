/*
 * Positive-button listener for Register's voice-code confirmation dialog, created with that screen
 * and the entered phone number.
 */
package com.zallabex.yxbd.activity;

import android.content.DialogInterface;

class VoiceValidCodeCallback implements DialogInterface.OnClickListener {

	VoiceValidCodeCallback(Register register, String phone) {

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
