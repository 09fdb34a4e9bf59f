/*
 * Hosts two tabs, signed-up activities and published activities, in one container frame. Clicks on
 * the tab titles or the back icon go through initNav to setSelection. setSelection marks the
 * chosen tab's title and underline, hides the fragments held in the fields, and adds the chosen
 * fragment, all in one transaction. Selection 0 closes the screen with a slide animation instead.
 * onCreate has to find the views and get the fragment manager before the first setSelection,
 * because setSelection uses both.
 */
package com.zenmelia.youzuzhijia.ui.personalcenter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;

public class MyActivityActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageView back;
	private TextView pcsigned, pcpublished;
	private View viewsigned, viewpublished;
	private PcsignedFragment pcsignedfragment;
	private PcpublishedFragment pcpublishedfragment;
	private FragmentManager fragmentManager;
	private TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myactivity);
		findView();
		fragmentManager = getSupportFragmentManager();
		// The screen opens on the signed-up tab.
		setSelection(1);
	}

	private void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("我的活动");
		back = (ImageView) findViewById(R.id.iv_bnck);
		back.setOnClickListener(this);
		pcsigned = (TextView) findViewById(R.id.pc_signed);
		pcpublished = (TextView) findViewById(R.id.pc_published);
		viewsigned = findViewById(R.id.view_signed);
		viewpublished = findViewById(R.id.view_publish);
		pcsigned.setOnClickListener(this);
		pcpublished.setOnClickListener(this);
		pcsigned.setSelected(true);
		pcpublished.setSelected(false);
		viewsigned.setVisibility(View.VISIBLE);
		viewpublished.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		initNav(v);
	}

	public void initNav(View v) {
		switch (v.getId()) {
		case R.id.iv_bnck:
			setSelection(0);
			break;
		case R.id.pc_signed:
			setSelection(1);
			break;
		case R.id.pc_published:
			setSelection(2);
			break;
		default:
			break;
		}
	}

	private void setSelection(int i) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (i) {
		case 1:
			pcsigned.setSelected(true);
			pcpublished.setSelected(false);
			viewsigned.setVisibility(View.VISIBLE);
			viewpublished.setVisibility(View.INVISIBLE);
			// Both branches create and add a new PcsignedFragment, so each selection adds another
			// fragment to the frame. The field keeps only the newest one, and hideFragments hides
			// only what the fields reference.
			if (pcsignedfragment == null) {
				pcsignedfragment = new PcsignedFragment();
				transaction.add(R.id.frame_myactivity, pcsignedfragment);
			} else {
				pcsignedfragment = new PcsignedFragment();
				transaction.add(R.id.frame_myactivity, pcsignedfragment);
			}
			break;
		case 2:
			pcsigned.setSelected(false);
			pcpublished.setSelected(true);
			viewsigned.setVisibility(View.INVISIBLE);
			viewpublished.setVisibility(View.VISIBLE);
			if (pcpublishedfragment == null) {
				pcpublishedfragment = new PcpublishedFragment();
				transaction.add(R.id.frame_myactivity, pcpublishedfragment);
			} else {
				pcpublishedfragment = new PcpublishedFragment();
				transaction.add(R.id.frame_myactivity, pcpublishedfragment);
			}
			break;
		// Back finishes the screen, and the transaction built above is still committed, with only
		// the hides from hideFragments.
		case 0:
			this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		// Any other number behaves like case 1.
		default:
			pcsigned.setSelected(true);
			pcpublished.setSelected(false);
			viewsigned.setVisibility(View.VISIBLE);
			viewpublished.setVisibility(View.INVISIBLE);
			if (pcsignedfragment == null) {
				pcsignedfragment = new PcsignedFragment();
				transaction.add(R.id.frame_myactivity, pcsignedfragment);
			} else {
				pcsignedfragment = new PcsignedFragment();
				transaction.add(R.id.frame_myactivity, pcsignedfragment);
			}
			break;
		}
		// Allows the commit even after the activity's state has been saved, though the change is
		// then not kept in that saved state.
		transaction.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction transaction) {
		// Null means that tab has never been opened, so there is nothing to hide.
		if (pcsignedfragment != null) {
			// 隐藏一个已存在的Fragment
			transaction.hide(pcsignedfragment);
		}
		if (pcpublishedfragment != null) {
			// 隐藏一个已存在的Fragment
			transaction.hide(pcpublishedfragment);
		}
	}
}
