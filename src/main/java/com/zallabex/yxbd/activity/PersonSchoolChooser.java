/*
 * Lets the user pick a school through four cascading spinners (province, city, county, school) and
 * hands the choice back to the calling activity as a result. init finds the spinners and, once the
 * local area database is ready, bindData fills each level from the area and school databases and
 * preselects the ids saved on the current user. onItemSelected reloads the lower lists when a
 * province or city changes, using cityParentId and townParentId to skip reloads of a list already
 * shown. On the save button, isFormValid reads the chosen school into mSchool, and
 * onRightButtonClick returns the ids, that school value and the caller's which flag.
 */
package com.zallabex.yxbd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.common.AreaDb;
import com.zallabex.yxbd.common.LocalUserData;
import com.zallabex.yxbd.common.SchoolDb;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.model.Pair;
import com.zallabex.yxbd.views.CustomSpinner;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
/**
 * 个人信息管理高校选择类
 */
public class PersonSchoolChooser extends FormActivity implements
		OnItemSelectedListener {
	/**
	 * Only the school spinner is checked: it fails, with the same toast, when nothing is selected
	 * or the selected Pair has an empty value. It also stores that value in mSchool, which
	 * onRightButtonClick puts in the result, so it must run before the intent is built.
	 */
	@Override
	protected boolean isFormValid() {//检查表单完整性
		boolean result = true;
		if (mSchoolSp.getSelectedItem() != null) {
			mSchool = ((Pair) mSchoolSp.getSelectedItem()).value;
			if (!Utils.isNotEmpty(mSchool)) {
				result = false;
				Utils.toast("\u8bf7\u9009\u62e9\u5b66\u6821", this);
			}
		} else {
			result = false;
			Utils.toast("\u8bf7\u9009\u62e9\u5b66\u6821", this);
		}
		return result;
	}

	private AreaDb areaDb = null;//地区数据库

	CustomSpinner mProvinceSp;//省、直辖市默认选择框
	CustomSpinner mCitySp;//地级市默认选择框
	CustomSpinner mTownSp;//县级区域默认选择框
	CustomSpinner mSchoolSp;//学校默认选择框

	private SchoolDb schoolDb = null;//学校数据库

	private ArrayList<Pair> provinces = null;//省、直辖市信息列表
	private ArrayList<Pair> citys = null;//地级市信息列表
	private ArrayList<Pair> towns = null;//县级区域信息列表
	private ArrayList<Pair> schools = null;//学校信息列表
	/**
	 * Guard for onItemSelected: a province event whose key equals this id returns early, so cities
	 * are reloaded only when the province really changes.
	 */
	private String cityParentId = null;//地级市列表所属的省、直辖市ID
	/**
	 * Same guard for city events: counties are reloaded only when the city key differs from this
	 * id.
	 */
	private String townParentId = null;//县级区域列表所属的地级市ID

	/**
	 * Holds the selected school Pair's value, not its key; the key is returned separately as
	 * school_id.
	 */
	String mSchool = null;//学校信息获取
	private int which = -1;//调用方传入的标识，随结果原样返回

	@Override
	public void responseSuccess(String action, JSONObject object) {
	}

	/**
	 * If the area database is not ready, only a wait toast is shown and the spinners get no
	 * adapters, so saving fails the school check; the listeners are attached either way.
	 */
	@Override
	protected void init() {//初始化
		mProvinceSp = (CustomSpinner) findViewById(R.id.province_sp);
		mCitySp = (CustomSpinner) findViewById(R.id.city_sp);
		mTownSp = (CustomSpinner) findViewById(R.id.town_sp);
		mSchoolSp = (CustomSpinner) findViewById(R.id.school_sp);
		showSaveButton();
		showLeftButton();
		mNavigationLayout.setCenterTextColor(R.color.black);
		if (LocalUserData.areaDbAlready()) {
			bindData();//数据绑定
		} else {
			showToast(R.string.dialog_area_db_wait);//弹出省、直辖市数据加载等待提示框
		}
		mProvinceSp.setOnItemSelectedListener(this);//默认省、直辖市选择监听
		mCitySp.setOnItemSelectedListener(this);//默认地级市选择监听
		mTownSp.setOnItemSelectedListener(this);//默认区域选择监听
		mSchoolSp.setOnItemSelectedListener(this);//默认高校选择监听
		mProvinceSp.setOnClickMyListener(new CustomSpinner.MyClickListener() {
			@Override
			public void onClick() {
			}
		});
		mCitySp.setOnClickMyListener(new CustomSpinner.MyClickListener() {
			@Override
			public void onClick() {
			}
		});
		mTownSp.setOnClickMyListener(new CustomSpinner.MyClickListener() {
			@Override
			public void onClick() {
			}
		});
		mSchoolSp.setOnClickMyListener(new CustomSpinner.MyClickListener() {
			@Override
			public void onClick() {
			}
		});
	}
	/**
	 * Fills the levels top-down, each from the id one level up: provinces use parent id "0",
	 * cities the province id, counties the city id, and schools the province and city ids
	 * together, never the county. When the user has no saved id at a level, the first entry's key
	 * drives the next query, which matches the spinner's default position 0; for example, with no
	 * saved province, provinces.get(0).key selects the cities.
	 */
	private void bindData() {//绑定数据方法
		areaDb = AreaDb.getInstance(mContext);//本地数据库实例化
		schoolDb = SchoolDb.getInstance(mContext);//学校数据库实例化

		String provinceId = BaseActivity.user.schoolProvinceId;//高校直属省、直辖市ID
		String cityId = BaseActivity.user.schoolCityId;//高校所在地级市ID
		String areaId = BaseActivity.user.schoolAreaId;//高校所在县级市ID
		String schoolId = BaseActivity.user.schoolId;//学校ID
		provinces = areaDb.getListByParentId("0");
		ArrayAdapter<Pair> adapter = new ArrayAdapter<Pair>(this,
				android.R.layout.simple_spinner_item, provinces);//适配器实例化
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mProvinceSp.setAdapter(adapter);//省、直辖市下拉选择框展示
		if (Utils.isNotEmpty(provinceId)) {
			Utils.setSpinnerItemSelectedByValue(mProvinceSp, provinceId);//选中用户已有的省、直辖市
		} else {
			provinceId = provinces.get(0).key;//省、直辖市ID
		}
		citys = areaDb.getListByParentId(provinceId);//地级市数据加载
		cityParentId = provinceId;
		ArrayAdapter<Pair> cityAdapter = new ArrayAdapter<Pair>(this,
				android.R.layout.simple_spinner_item, citys);//地级市适配器实例化
		cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mCitySp.setAdapter(cityAdapter);//地级市下拉选择框展示
		if (Utils.isNotEmpty(cityId)) {
			Utils.setSpinnerItemSelectedByValue(mCitySp, cityId);
		} else {
			cityId = citys.get(0).key;
		}
		towns = areaDb.getListByParentId(cityId);//县级区域数据加载
		townParentId = cityId;
		ArrayAdapter<Pair> townAdapter = new ArrayAdapter<Pair>(this,
				android.R.layout.simple_spinner_item, towns);//县级区域适配器实例化
		townAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mTownSp.setAdapter(townAdapter);//县级区域下拉选择框展示
		// With no saved county the spinner stays at position 0; no county id is needed below,
		// since the school query ignores it.
		if (Utils.isNotEmpty(areaId)) {
			Utils.setSpinnerItemSelectedByValue(mTownSp, areaId);
		}
		schools = schoolDb.getSchoolsByProvinceAndCityId(provinceId, cityId);//学校数据加载
		ArrayAdapter<Pair> schoolAdapter = new ArrayAdapter<Pair>(this,
				android.R.layout.simple_spinner_item, schools);//学校适配器实例化
		schoolAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSchoolSp.setAdapter(schoolAdapter);//学校下拉选择框展示
		if (Utils.isNotEmpty(schoolId)) {
			Utils.setSpinnerItemSelectedByValue(mSchoolSp, schoolId);
		} else {
			schoolId = schools.get(0).key;
		}
	}
	/**
	 * The content view, title and which flag are set before super.onCreate runs; which stays -1
	 * when the intent carries no such extra.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
		setContentView(R.layout.person_school_chooser);//关联布局文件
		mTitle = "\u5b66\u6821\u9009\u62e9";//设置标题
		if (getIntent() != null) {
			which = getIntent().getIntExtra("which", -1);//读取调用方传入的标识
		}
		super.onCreate(savedInstanceState);
	}
	/**
	 * Replacing an adapter on one spinner can itself fire onItemSelected for that spinner, so a
	 * province change cascades into a city change and reloads the county list. A selection whose
	 * list is already shown (the first one after bindData) keeps it, with the saved picks.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		//下拉选择项选择事件
		if (parent.equals(mProvinceSp)) {//当前为默认省、直辖市选择框
			Pair item = (Pair) mProvinceSp.getSelectedItem();
			// Example: after bindData with a saved province P, the first event reports P, which
			// equals cityParentId, so it returns and the saved city stays selected.
			if (item.key.equals(cityParentId)) return;
			cityParentId = item.key;
			citys = areaDb.getListByParentId(item.key);//地级市信息储存变量
			ArrayAdapter<Pair> cityAdapter = new ArrayAdapter<Pair>(this,
					android.R.layout.simple_spinner_item, citys);//地级市适配器实例化
			cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mCitySp.setAdapter(cityAdapter);//地级市下拉选择框展示
			// The city spinner's selection is read right after its new adapter is set; an empty
			// city list has none, and the schools are then those of the province id alone.
			schools = schoolDb.getSchoolsByProvinceAndCityId(((Pair) mProvinceSp.getSelectedItem()).key, mCitySp.getSelectedItem() == null ? "" : ((Pair) mCitySp.getSelectedItem()).key);//学校数据库数据加载
			ArrayAdapter<Pair> schoolAdapter = new ArrayAdapter<Pair>(this,
					android.R.layout.simple_spinner_item, schools);//默认高校适配器数据实例化
			schoolAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Schools are rebuilt here as well, because the province half of the school query has
			// changed even before any cascaded city event arrives.
			mSchoolSp.setAdapter(schoolAdapter);
		}
		if (parent.equals(mCitySp)) {//当前为默认城市选择框
			Pair item = (Pair) mCitySp.getSelectedItem();
			if (item.key.equals(townParentId)) return;
			townParentId = item.key;
			towns = areaDb.getListByParentId(item.key);
			ArrayAdapter<Pair> townAdapter = new ArrayAdapter<Pair>(this,
					android.R.layout.simple_spinner_item, towns);
			townAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mTownSp.setAdapter(townAdapter);
			// Schools depend on both province and city, so a city change queries them again; the
			// county list just loaded plays no part in it.
			schools = schoolDb.getSchoolsByProvinceAndCityId(((Pair) mProvinceSp.getSelectedItem()).key, ((Pair) mCitySp.getSelectedItem()).key);
			ArrayAdapter<Pair> schoolAdapter = new ArrayAdapter<Pair>(this,
					android.R.layout.simple_spinner_item, schools);
			schoolAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSchoolSp.setAdapter(schoolAdapter);
		}
		// County picks change nothing: schools are keyed by province and city only, and the county
		// id is read just when saving.
		if (parent.equals(mTownSp)) {//当前为默认县级选择框
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
	/**
	 * On a valid form, sends RESULT_OK with the province, city, county and school Pair keys plus
	 * the school value and which, then closes; an invalid form leaves the activity open.
	 */
	@Override
	public void onRightButtonClick(View v) {//右侧按钮点击事件
		super.onRightButtonClick(v);
		if (isFormValid()) {
			Intent i = new Intent();
			// isFormValid checks only the school spinner: a city with no counties, or a province
			// with no cities, hands back an empty id.
			i.putExtra("area_id", mTownSp.getSelectedItem() == null ? "" : ((Pair) mTownSp.getSelectedItem()).key);
			i.putExtra("province_id", ((Pair) mProvinceSp.getSelectedItem()).key);
			i.putExtra("city_id", mCitySp.getSelectedItem() == null ? "" : ((Pair) mCitySp.getSelectedItem()).key);
			i.putExtra("school_id", ((Pair) mSchoolSp.getSelectedItem()).key);
			i.putExtra("school", mSchool);
			i.putExtra("which", which);
			setResult(RESULT_OK, i);
			finish();
		}
	}	@Override
	protected void onRequest() {
	}
}
