/*
 * Shows the review status of three profile items (identity card, phone details, job type) and
 * opens six data-collection screens from click handlers. bindData maps each status code on
 * BaseActivity.user to its text view; init runs it once, and onActivityResult runs it again when
 * some of those screens return RESULT_OK. The location callbacks are left empty, so location
 * updates have no effect here.
 */
package com.zallabex.yxbd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.activity.base.FormActivity;

import org.json.JSONObject;

public class PersonalData extends FormActivity implements LocationListener{

    View mView = null;

    LayoutInflater mLayoutInflater = null;

    @Override
    protected boolean isFormValid() {
        return false;
    }
    TextView mTextIdCardCheck = null;
    TextView mTextPhoneDetailCheck = null;
    TextView mTextJobTypeCheck = null;
    /**
     * The three status TextViews must be found before bindData writes to them.
     */
    @Override
    protected void init() {
        showLeftButton();
        mTextIdCardCheck = (TextView)findViewById(R.id.fill_tip1);
        mTextPhoneDetailCheck = (TextView)findViewById(R.id.person_phone_status);
        mTextJobTypeCheck = (TextView)findViewById(R.id.social_student_prove_status);
        bindData();
    }
    /**
     * All three fields use the same mapping: "0", "1" and "2" each pick their own text, and any
     * other code gets the default text. Each field must be non-null, since a switch on a null
     * String throws NullPointerException.
     */
    private void bindData(){
        String idCardCheck = BaseActivity.user.idCardCheck;
        switch (idCardCheck) {
            case "0":
                mTextIdCardCheck.setText("\u5df2\u63d0\u4ea4");
                break;
            case "1":
                mTextIdCardCheck.setText("\u5df2\u901a\u8fc7");
                break;
            case "2":
                mTextIdCardCheck.setText("\u672a\u901a\u8fc7");
                break;
            default:
                mTextIdCardCheck.setText("\u672a\u63d0\u4ea4");
        }
        String phoneDetailCheck = BaseActivity.user.phoneDetailCheck;
        switch (phoneDetailCheck) {
            case "0":
                mTextPhoneDetailCheck.setText("\u5df2\u63d0\u4ea4");
                break;
            case "1":
                mTextPhoneDetailCheck.setText("\u5df2\u901a\u8fc7");
                break;
            case "2":
                mTextPhoneDetailCheck.setText("\u672a\u901a\u8fc7");
                break;
            default:
                mTextPhoneDetailCheck.setText("\u672a\u63d0\u4ea4");
        }
        String jobTypeCheck = BaseActivity.user.jobTypeCheck;
        switch (jobTypeCheck) {
            case "0":
                mTextJobTypeCheck.setText("\u5df2\u63d0\u4ea4");
                break;
            case "1":
                mTextJobTypeCheck.setText("\u5df2\u901a\u8fc7");
                break;
            case "2":
                mTextJobTypeCheck.setText("\u672a\u901a\u8fc7");
                break;
            default:
                mTextJobTypeCheck.setText("\u672a\u63d0\u4ea4");
        }
    }
    /**
     * Only request codes 1, 3 and 4 (identity, phone and social/student screens) refresh the
     * statuses; results for codes 2, 5 and 6 change nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    bindData();
                }
            case 3:
                if (resultCode == RESULT_OK) {
                    bindData();
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    bindData();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Only sets the navigation title resource; onCreate calls it before super.onCreate.
     */
    @SuppressLint("ResourceAsColor")
    private void initView() {
        mNavigationCenterTextResourceID = R.string.myprofile;
    }
    @Override
    public void responseSuccess(String action, JSONObject object) {
    }
    /**
     * Each handler starts its screen with its own request code, 1 to 6, which onActivityResult
     * switches on.
     */
    public void onIDinfoClick(View v) {//点击身份信息采集
        startActivityForResult(new Intent(PersonalData.this, PersonData_Identify.class), 1);
    }
    public void onBasicInfoClick(View v) {//点击基本信息采集
        startActivityForResult(new Intent(PersonalData.this, PersonData_BasicInfo.class), 2);
    }
    public void onPhoneInfoClick(View v) {//点击运营商信息采集
        startActivityForResult(new Intent(PersonalData.this, PersonData_PhoneInfo.class), 3);
    }
    public void onSocialStudentClick(View v) {//点击社会人士/在校学生信息采集
        startActivityForResult(new Intent(PersonalData.this, PersonData_SocialInfo.class), 4);
    }
    public void onFinanInfoClick(View v) {//点击金融信息采集
        startActivityForResult(new Intent(PersonalData.this, PersonData_FinanInfo.class), 5);
    }
    public void onMoreInfoClick(View v) {//点击更多信息采集
        startActivityForResult(new Intent(PersonalData.this, PersonData_More.class), 6);
    }
    /**
     * The layout and the title resource are both set before super.onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
        setContentView(R.layout.new_person_data_layout);//关联工作布局文件
        initView();
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onLocationChanged(Location loc) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        // 当GPS LocationProvider disabled时触发此函数,比如GPS被关闭
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    protected void onRequest() {
    }
}
