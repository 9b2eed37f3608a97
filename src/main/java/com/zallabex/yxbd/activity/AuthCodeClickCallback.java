/*
 * Handles taps on the registration screen's auth-code button using the Register activity it wraps.
 * It reads the phone field. With a non-empty number it activates the button and sends a
 * user.reg_sms request. Otherwise it deactivates the button, focuses the phone field and shows a
 * red error there.
 */
package com.zallabex.yxbd.activity;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.views.AuthCodeButtonClickListner;

import org.json.JSONException;
import org.json.JSONObject;

class AuthCodeClickCallback implements AuthCodeButtonClickListner {

    private Register mRegisterActivity = null;
    AuthCodeClickCallback(Register activity){
        mRegisterActivity = activity;
    }
    @Override
    public void send(View btn) {
        String phone = mRegisterActivity.txtPhone.getText().toString();
        // Only emptiness is checked here, not the number's format.
        if(Utils.isNotEmpty(phone)){
            mRegisterActivity.authCodeButton.setActivie(true);
            try {
                JSONObject req = new JSONObject();
                // For phone 123 the body becomes {"action":"user.reg_sms","data":{"phone":"123"}},
                // and the same action string is also passed as request's second argument.
                req.put("action", "user.reg_sms");

                JSONObject data = new JSONObject();
                data.put("phone", phone);

                req.put("data", data);
                mRegisterActivity.request(req, "user.reg_sms");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            mRegisterActivity.authCodeButton.setActivie(false);
            mRegisterActivity.txtPhone.requestFocus();

            String phoneEdtError = mRegisterActivity.getString(R.string.edit_error_mobphone);
            ForegroundColorSpan fgcspan = new ForegroundColorSpan(mRegisterActivity.getResources().getColor(R.color.red)) ;
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(phoneEdtError);
            // The span runs from 0 to the message length with flags 0, so every character of the
            // error is coloured red.
            ssbuilder.setSpan(fgcspan, 0, phoneEdtError.length(), 0);
            mRegisterActivity.txtPhone.setError(ssbuilder);
        }
    }
}
