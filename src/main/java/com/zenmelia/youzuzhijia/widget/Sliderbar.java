/*
 * Vertical index bar that draws the adapter's section labels, one in each equal horizontal band.
 * Touching a band shows its label in the shared TextView and jumps the ListView there. setView
 * must run before any touch, and updateData before any drawing. The ListView's adapter must
 * implement SectionIndexer, or the casts in updateData and onTouchEvent fail.
 */
package com.zenmelia.youzuzhijia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class Sliderbar extends View {
	private Paint paint;
	private ListView mListView;
	private SectionIndexer mSectionIndexer;
	private TextView mShowCapital;
	private ArrayList<String> mIndexList;
	private int selectColor;
	/**
	 * -1 means no background resource; on touch only selectColor is then applied.
	 */
	private int selectRes = -1;

	public Sliderbar(Context context) {
		super(context);
		init();
	}

	public Sliderbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Sliderbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(12);
		paint.setStyle(Style.FILL);
		paint.setTextAlign(Align.CENTER);
		selectColor = Color.LTGRAY;

		mIndexList = new ArrayList<String>();
	}

	public void setSelectColor(int color) {
		selectColor = color;
	}

	public void setSelectRes(int resId) {
		selectRes = resId;
	}

	public void setView(ListView lv, TextView capital) {
		mListView = lv;
		mShowCapital = capital;

	}

	public void updateData() {
		// Sections are read again and cached on each call, so the bar follows the data only after
		// this runs.
		mSectionIndexer = (SectionIndexer) mListView.getAdapter();
		mIndexList.clear();
		
		if (mSectionIndexer != null) {
			Object[] sectionsArr = mSectionIndexer.getSections();
			
			if(sectionsArr != null) {
				
				for (int i = 0; i < sectionsArr.length; i++) {
					mIndexList.add(sectionsArr[i].toString());
				}
				
				// Redraws only when sections exist. If sections come back null, the list is
				// cleared but the old labels stay on screen until the next redraw.
				invalidate();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int sliderBarCenterX = getMeasuredWidth() / 2;
		if (mIndexList != null && !mIndexList.isEmpty()) {
			// Both operands are ints, so the band height is truncated first. For example, a height
			// of 500 with 26 labels gives 19, and the labels are centred at y = 9.5, 28.5 and so
			// on.
			float sliderBarItemHeight = getMeasuredHeight()
					/ mIndexList.size();
			for (int i = 0; i < mIndexList.size(); i++) {
				canvas.drawText(String.valueOf(mIndexList.get(i)),
						sliderBarCenterX,
						sliderBarItemHeight * (i + 0.5f), paint);
			}
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int clickItem = 0;
		boolean isClicked = false;
		if (mIndexList != null && !mIndexList.isEmpty()) {
			float eventY = event.getY();
			// Maps the touch y to a band by scale. For example, 26 labels with y = 250 on a height
			// of 500 gives index 13. The two clamps below keep drags above or below the view on
			// the first or last label.
			clickItem = (int) (mIndexList.size() * eventY / getMeasuredHeight());
			if (clickItem >= mIndexList.size()) {
				clickItem = mIndexList.size() - 1;
			}
			if (clickItem < 0) {
				clickItem = 0;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setBackgroundColor(selectColor);
				if(selectRes != -1){
					// When set, the resource replaces the colour that was just applied.
					setBackgroundResource(selectRes);
				}
				mShowCapital.setVisibility(View.VISIBLE);
				// falls through to ACTION_MOVE to jump to the touched section
			case MotionEvent.ACTION_MOVE:
				mShowCapital.setText(String.valueOf(mIndexList.get(clickItem)));// 显示当前项大写字母
				if (mSectionIndexer == null)
					mSectionIndexer = (SectionIndexer) mListView.getAdapter();
				int newPosition = 0;
				// The argument is the label's first character, widened from char to int.
				newPosition = mSectionIndexer.getPositionForSection(mIndexList
						.get(clickItem).charAt(0));
				// When no position is found, the touch is consumed and the list is left where it
				// is.
				if (newPosition == -1) {
					return true;
				} else {
					mListView.setSelection(newPosition);
				}
				break;
			case MotionEvent.ACTION_UP:
				// Clears the highlight, including any resource background, and hides the popup.
				setBackgroundColor(Color.TRANSPARENT);
				mShowCapital.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			isClicked = true;
		}
		// Returns false only when there are no labels, so touches go to other views until the data
		// loads.
		return isClicked;
	}

}
