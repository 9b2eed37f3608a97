/*
 * Displays one bank card as a row inflated from a layout with a selection check box, the card
 * number and the bank name. Setters fill the texts and the check state, and getters expose the
 * child views for callers to style. onCheckedChanged passes check changes to the CheckListener
 * when one is set. It only runs after the caller registers this row on a check box, which initView
 * does not do.
 */
package com.zallabex.yxbd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallabex.yxbd.R;

public class PersonCardList extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	public interface CheckListener {
		public void onCheckChange(CompoundButton compoundButton, boolean ischecked);
	}

	ViewGroup mRoot = null;
	CheckBox mSelectCb = null;
	TextView mCardidTv = null;
	TextView mBankName = null;
	TextView mStatus = null;
	private CheckListener checkListener = null;

	public PersonCardList(Context context)
	{
		super(context);
		initView();
	}

	public PersonCardList(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		initView();
	}

	public PersonCardList(Context context, AttributeSet attributeSet, int defStyleAttr)
	{
		super(context, attributeSet, defStyleAttr);
		initView();
	}

	private void initView()
	{
		// With this view as root, inflate returns this layout itself, so mRoot is this row and the
		// lookups search its new children.
		mRoot = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.person_card_list_item, this);
		mCardidTv = (TextView) mRoot.findViewById(R.id.cardid_tv);
		mSelectCb = (CheckBox) mRoot.findViewById(R.id.select_cb);
		mBankName = (TextView) mRoot.findViewById(R.id.bank_name);
	}

	public boolean isChecked()
	{
		return mSelectCb.isChecked();
	}

	public void hideCheck()
	{
		// INVISIBLE keeps the check box's space, so the texts stay aligned with rows that show it.
		mSelectCb.setVisibility(View.INVISIBLE);
	}

	public void disable()
	{
		// Only the check box is disabled; its state and the texts stay as they are.
		mSelectCb.setEnabled(false);
	}

	public CheckBox getCheckBox()
	{
		return mSelectCb;
	}

	public TextView getBankname()
	{
		return mBankName;
	}

	public TextView getCardTv()
	{
		return mCardidTv;
	}

	public TextView getVerify_status()
	{
		return mStatus;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b)
	{
		// With no listener set, the change is dropped.
		if (checkListener != null)
		{
			checkListener.onCheckChange(compoundButton, b);
		}
	}

	@Override
	public void onClick(View view)
	{

	}

	public void setBankName(String name)
	{
		mBankName.setText(name);
	}

	public void setCardNo(String no)
	{
		mCardidTv.setText(no);
	}

	public void setChecked(boolean checked)
	{
		// Changing the state from code also reaches onCheckedChanged when this row is the check
		// box's listener and the state actually changes.
		mSelectCb.setChecked(checked);
	}

	public void setOnCheckedChangedListener(CheckListener listener)
	{
		this.checkListener = listener;

	}

	public void setStatus(String status)
	{

	}

}
