/*
 * Lets the user pick a province, city and town from three linked spinners filled from the local
 * area database, and type a street address. When the area data is ready, `bindData` fills the
 * spinners and preselects the user's saved personal or company address, depending on the `which`
 * extra. After that, `onItemSelected` reloads the lower lists whenever a higher pick changes. The
 * save button runs `isFormValid`, which also fills `address` and `addressDetail`. It then returns
 * the selected ids and the combined address text to the caller as the activity result.
 */
package com.zallabex.yxbd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.common.AreaDb;
import com.zallabex.yxbd.common.LocalUserData;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.model.Pair;
import com.zallabex.yxbd.views.CustomSpinner;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class PersonAddressChooser extends FormActivity implements
		AdapterView.OnItemSelectedListener {

	private boolean isLoadingData = false;
	private AreaDb areaDb = null;
	private ArrayList<Pair> provinces = null;
	private ArrayList<Pair> citys = null;
	private ArrayList<Pair> towns = null;
	private String cityParentId = null;	// the province the city list was loaded for
	private String townParentId = null;	// the city the town list was loaded for

	/**
	 * Filled by `isFormValid` just before `onRightButtonClick` reads them; `addressDetail` is
	 * first prefilled from the saved user data in `bindData`.
	 */
	String address = null;
	String addressDetail = null;

	/**
	 * Read from the "which" extra in `onCreate` and sent back unchanged in the result. The value 1
	 * prefills from the user's own address fields and 2 from the company fields. Any other value,
	 * such as the default -1, leaves every id empty, so the first province and its first city are
	 * used.
	 */
	private int which = -1;

	@Override
	protected boolean isFormValid() {
		boolean valid = false;

		// Builds the region part by joining the three selected names with no separator, so it is
		// empty only when all three names are empty, or when no list is bound yet (the area
		// database is still loading).
		address = mProvinceSp.getSelectedItem() == null ? "" : ((Pair) mProvinceSp.getSelectedItem()).value
				+ ((Pair) mCitySp.getSelectedItem()).value
				+ ((Pair) mTownSp.getSelectedItem()).value;
		// Trimmed so that a detail made only of spaces counts as empty and is rejected.
		addressDetail = mEtAddressDetail.getText().toString().trim();
		// The region is checked before the street detail, so at most one toast is shown per
		// attempt.
		if (!Utils.isNotEmpty(address)) {
			Utils.toast(R.string.edit_error_address_empty, this);
		} else if (!Utils.isNotEmpty(addressDetail)) {
			Utils.toast("请正确填写街道地址", this);
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	protected void onRequest() {
	}

	@Override
	public void responseSuccess(String apiName, JSONObject jo) {

	}

	CustomSpinner mProvinceSp;
	CustomSpinner mCitySp;
	CustomSpinner mTownSp;
	EditText mEtAddressDetail = null;

	@Override
	protected void init() {
		// These lookups rely on the content view that `onCreate` sets before calling the
		// superclass.
		mProvinceSp = (CustomSpinner) findViewById(R.id.province_sp);
		mCitySp = (CustomSpinner) findViewById(R.id.city_sp);
		mTownSp = (CustomSpinner) findViewById(R.id.town_sp);
		mEtAddressDetail = (EditText) findViewById(R.id.person_address_detail);

		showSaveButton();
		showLeftButton();
		mNavigationLayout.setCenterTextColor(R.color.black);

		// When the area database is not ready, only a wait toast is shown and the spinners get no
		// adapters; this is why `isFormValid` handles a null province selection.
		if (LocalUserData.areaDbAlready()) {
			bindData();
		} else {
			isLoadingData = true;
			showToast(R.string.dialog_area_db_wait);
		}
		mProvinceSp.setOnItemSelectedListener(this);
		mCitySp.setOnItemSelectedListener(this);
		mTownSp.setOnItemSelectedListener(this);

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

	}

	/**
	 * Fills each level in turn from its parent. Provinces come from parent "0", cities from the
	 * chosen province, and towns from the chosen city. A saved id selects the matching item; when
	 * it is empty, the first province or city key is used to load the next level. For example,
	 * with `which` = -1 this loads the first province's cities, then the first city's towns, and
	 * no town is explicitly selected.
	 */
	private void bindData() {
		areaDb = AreaDb.getInstance(mContext);
		String provinceId = "";
		String cityId = "";
		String areaId = "";

		if (which == 1) {
			provinceId = BaseActivity.user.getProvinceId();
			cityId = BaseActivity.user.getCityId();
			areaId = BaseActivity.user.getAreaId();

			addressDetail = user.getAddress();
		} else if (which == 2) {
			provinceId = BaseActivity.user.getCompanyProvinceId();
			cityId = BaseActivity.user.getCompanyCityId();
			areaId = BaseActivity.user.getCompanyAreaId();

			addressDetail = user.getCompanyAddress();
		}
		mEtAddressDetail.setText(addressDetail);
		provinces = areaDb.getListByParentId("0");

		ArrayAdapter<Pair> adapter = new ArrayAdapter<Pair>(this,
				android.R.layout.simple_spinner_item, provinces);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mProvinceSp.setAdapter(adapter);
		if (Utils.isNotEmpty(provinceId)) {
			Utils.setSpinnerItemSelectedByValue(mProvinceSp, provinceId);
		} else {
			// 初次加载，获取列表的第一个id
			provinceId = provinces.get(0).key;
		}

		citys = areaDb.getListByParentId(provinceId);
		// Records which province the shown city list belongs to; `onItemSelected` compares against
		// it so the first callback does not replace this list and lose the saved city pick.
		cityParentId = provinceId;
		ArrayAdapter<Pair> adapter_city = new ArrayAdapter<Pair>(this,
				android.R.layout.simple_spinner_item, citys);
		adapter_city.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mCitySp.setAdapter(adapter_city);
		if (Utils.isNotEmpty(cityId)) {
			Utils.setSpinnerItemSelectedByValue(mCitySp, cityId);
		} else {
			cityId = citys.get(0).key;
		}

		towns = areaDb.getListByParentId(cityId);
		// Same for towns, so the preselected town survives the first city selection callback.
		townParentId = cityId;
		ArrayAdapter<Pair> adapter_town = new ArrayAdapter<Pair>(this,
				android.R.layout.simple_spinner_item, towns);

		adapter_town
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mTownSp.setAdapter(adapter_town);
		if (Utils.isNotEmpty(areaId)) {
			Utils.setSpinnerItemSelectedByValue(mTownSp, areaId);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_person_address_chooser);
		mTitle = "省市区选择";
		if(getIntent() != null) {
			// Falls back to -1 when the extra is absent, so nothing is prefilled.
			which = getIntent().getIntExtra("which", -1);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// Changing the province swaps in a fresh city adapter, and the new city selection then
		// reloads the towns, so the three lists stay linked. A selection whose list is already
		// shown (the first one after bindData) keeps it, with its saved pick.
		if (parent.equals(mProvinceSp)) {
			Pair province = (Pair) mProvinceSp.getSelectedItem();
			if (province.key.equals(cityParentId)) return;
			cityParentId = province.key;
			citys = areaDb.getListByParentId(province.key);
			ArrayAdapter<Pair> adapter_city = new ArrayAdapter<Pair>(this,
					android.R.layout.simple_spinner_item, citys);
			adapter_city.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mCitySp.setAdapter(adapter_city);
		}

		if (parent.equals(mCitySp)) {
			Pair city = (Pair) mCitySp.getSelectedItem();
			if (city.key.equals(townParentId)) return;
			townParentId = city.key;
			towns = areaDb.getListByParentId(city.key);
			ArrayAdapter<Pair> adapter_town = new ArrayAdapter<Pair>(this,
					android.R.layout.simple_spinner_item, towns);
			adapter_town.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mTownSp.setAdapter(adapter_town);
		}

		if (parent.equals(mTownSp)) {

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	
    /**
     * Save button. It returns the `Pair` keys of the three current selections and echoes `which`
     * so the caller knows which address was edited.
     */
    public void onRightButtonClick(View v) {
    	super.onRightButtonClick(v);
    	
    	if(isFormValid()) {
    		Intent data = new Intent();
    		data.putExtra("area_id", ((Pair) mTownSp.getSelectedItem()).key);
    		data.putExtra("province_id", ((Pair) mProvinceSp.getSelectedItem()).key);
    		data.putExtra("city_id", ((Pair) mCitySp.getSelectedItem()).key);
    		// The region names are joined directly to the street text, for example names "A", "B",
    		// "C" and detail "Road 5" give "ABCRoad 5"; the detail is also sent separately.
    		data.putExtra("address", address + addressDetail);
    		data.putExtra("which", which);
    		data.putExtra("address_detail", addressDetail);
    		
    		setResult(RESULT_OK, data);
    		this.finish();
    	}
    }

}
