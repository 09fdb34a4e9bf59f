/*
 * Turns a ViewPager into a banner that advances one page every SCROLL_DELAY milliseconds, reports
 * taps on the current page and keeps a row of dot views in step with the selected page.
 * Auto-advance is a Runnable that re-posts itself on mHandler. startScroll arms it, a finger down
 * removes it, lifting or cancelling re-posts it, and detach and attach remove and re-post it. Dots
 * follow both swipes and code-driven moves, because page changes reach selectOval through the
 * listener set in init and through the setCurrentItem override.
 */
package com.zenmelia.youzuzhijia.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 广告轮播：自动翻页、单击回调当前页、底部圆点指示
 */
public class BannerPager extends ViewPager {
	/** 自动翻页间隔 */
	private static final int SCROLL_DELAY = 3000;

	/**
	 * Receives getCurrentItem() when a touch ends without moving past the touch slop; while null,
	 * taps are ignored.
	 */
	private OnSingleTouchListener onSingleTouchListener;
	/** 是否可以用手滑动翻页 */
	private boolean mCanScroll = true;
	/**
	 * Set only by startScroll and cleared only when the scroll context is finishing; resumeScroll
	 * and the runnable both check it, so nothing arms auto-advance before startScroll is called.
	 */
	private boolean mAutoScroll = false;
	/**
	 * Context from startScroll; when it is an Activity that is finishing, the runnable clears
	 * mAutoScroll and stops re-posting.
	 */
	private Context mScrollContext;
	/**
	 * Bound to the looper of the thread that constructs the view, so the runnable's setCurrentItem
	 * runs on that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Dot container and dot count from setOvalLayout; selectOval does nothing until both are set
	 * and the count is above zero.
	 */
	private LinearLayout mOvalLayout;
	private int mOvalCount;

	/**
	 * Down point and slop flag let dispatchTouchEvent tell a tap from a drag; mTouchSlop is the
	 * system's scaled slop in pixels.
	 */
	private float mDownX;
	private float mDownY;
	private boolean mMoved;
	private int mTouchSlop;

	/**
	 * Each run schedules the next one. Every other post site calls removeCallbacks first, so at
	 * most one advance is pending.
	 */
	private Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (!mAutoScroll) {
				return;
			}
			if (mScrollContext instanceof Activity && ((Activity) mScrollContext).isFinishing()) {
				mAutoScroll = false;
				return;
			}
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				// With 4 pages, item 3 gives (3+1)%4 = 0 and wraps to the first page; smooth
				// scrolling is turned off only for that wrap.
				int next = (getCurrentItem() + 1) % getAdapter().getCount();
				// 到最后一页后直接回到第一页，不滑过中间所有页
				setCurrentItem(next, next != 0);
			}
			// Re-posts even with zero or one page, so auto-advance starts by itself once more
			// pages are added.
			mHandler.postDelayed(this, SCROLL_DELAY);
		}
	};

	public BannerPager(Context context) {
		super(context);
		init(context);
	}

	public BannerPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Page selection from swipes or animated moves updates the dots.
		setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectOval(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 开始自动翻页
	 */
	public void startScroll(Context context) {
		mScrollContext = context;
		mAutoScroll = true;
		// Removing first means a second startScroll call does not double the advance rate.
		mHandler.removeCallbacks(mScrollRunnable);
		mHandler.postDelayed(mScrollRunnable, SCROLL_DELAY);
	}

	public void setCanScroll(boolean canScroll) {
		mCanScroll = canScroll;
	}

	/**
	 * 在dots中放count个圆点，当前页对应的圆点为选中状态
	 */
	public void setOvalLayout(Context context, LinearLayout dots, int count, int selectorRes) {
		mOvalLayout = dots;
		mOvalCount = count;
		dots.removeAllViews();
		// 4dp in pixels, e.g. 8px at density 2, used as each dot's left and right margin.
		int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(context);
			dot.setImageResource(selectorRes);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			dots.addView(dot, params);
		}
		// Marks the dot for the page that is already showing.
		selectOval(getCurrentItem());
	}

	@Override
	public void setCurrentItem(int item) {
		// Only the one-argument overload is overridden; the two-argument form used by the runnable
		// reaches the dots through onPageSelected.
		super.setCurrentItem(item);
		selectOval(getCurrentItem());
	}

	private void selectOval(int position) {
		if (mOvalLayout == null || mOvalCount <= 0) {
			return;
		}
		// The modulo lets more pages than dots reuse dots: page 5 with 3 dots selects dot 2.
		int index = position % mOvalCount;
		for (int i = 0; i < mOvalLayout.getChildCount(); i++) {
			mOvalLayout.getChildAt(i).setSelected(i == index);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mMoved = false;
			// 手指按住时暂停自动翻页
			mHandler.removeCallbacks(mScrollRunnable);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mMoved = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// A tap is an up that never left the slop box around the down point; the listener gets
			// the current page, not the view under the finger.
			if (!mMoved && onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch(getCurrentItem());
			}
			resumeScroll();
			break;
		case MotionEvent.ACTION_CANCEL:
			resumeScroll();
			break;
		}
		super.dispatchTouchEvent(ev);
		// 页面上的图片不处理触摸时也要收到后续事件，才能识别单击
		return true;
	}

	/**
	 * Re-arms auto-advance only after startScroll has been called, replacing any pending post.
	 */
	private void resumeScroll() {
		if (mAutoScroll) {
			mHandler.removeCallbacks(mScrollRunnable);
			mHandler.postDelayed(mScrollRunnable, SCROLL_DELAY);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With hand swiping off, children get every event and onTouchEvent also refuses, so the
		// pager never pages by finger.
		if (!mCanScroll) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mCanScroll) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending post so a detached pager is not advanced; onAttachedToWindow re-arms
		// it through resumeScroll.
		mHandler.removeCallbacks(mScrollRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		resumeScroll();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	/**
	 * 单击回调，position为当前页
	 */
	public interface OnSingleTouchListener {
		void onSingleTouch(int position);
	}
}
