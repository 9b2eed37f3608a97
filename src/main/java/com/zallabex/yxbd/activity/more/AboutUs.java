/*
 * Shows the about page. onCreate removes the window title, inflates the layout and sets the title
 * text before handing over to the base class. init only shows the left button, and the request
 * hooks are empty.
 */
package com.zallabex.yxbd.activity.more;

import android.os.Bundle;
import android.view.Window;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;

import org.json.JSONObject;

public class AboutUs extends FormActivity{

    @Override
    protected boolean isFormValid() {
        return false;
    }

    @Override
    protected void onRequest() {

    }

    @Override
    public void responseSuccess(String action, JSONObject json) {

    }

    @Override
    protected void init() {
        showLeftButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about_us);
        mTitle="关于我们";
        super.onCreate(savedInstanceState);
    }

}
