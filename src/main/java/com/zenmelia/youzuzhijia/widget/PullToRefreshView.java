/*
 * Wraps a list or scroll view and lets the user drag past its top or bottom edge to start a
 * refresh or a load-more. A header and a footer are inflated in init, added in onFinishInflate and
 * laid out just outside the visible bounds. Dragging scrolls this whole view by half the finger
 * distance to reveal them. A vertical drag is claimed only when the content sits at the matching
 * edge and the matching listener is set. Past the header or footer height, release enters
 * STATE_REFRESHING and calls the listener, and no new pull starts until the caller runs the
 * matching complete method.
 */
package com.zenmelia.youzuzhijia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的容器，包住一个ListView/GridView或ScrollView。
 * 在顶部下拉超过头部高度后松开调用OnHeaderRefreshListener，在底部上拉超过尾部高度后松开调用
 * OnFooterRefreshListener；onHeaderRefreshComplete()/onFooterRefreshComplete()收起头部/尾部。
 */
public class PullToRefreshView extends LinearLayout {
	/** 拉动状态 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	/** 头部/尾部状态 */
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	/**
	 * Kept out of content measuring and weight sharing; only onLayout places them.
	 */
	private View mHeaderView;
	private View mFooterView;
	private ImageView mHeaderImageView;
	private ImageView mFooterImageView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private TextView mHeaderUpdateTextView;

	/**
	 * The first AdapterView or ScrollView found depth-first among content children; with neither
	 * set, the content counts as being at both edges.
	 */
	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;

	/**
	 * STATE_PULL means idle or below the threshold, STATE_RELEASE means past it, and
	 * STATE_REFRESHING lasts from release until the matching complete call.
	 */
	private int mHeaderState = STATE_PULL;
	private int mFooterState = STATE_PULL;
	/**
	 * Direction of the current drag, set by isRefreshViewScroll and reset on every down and every
	 * up or cancel.
	 */
	private int mPullState = PULL_NONE;
	/**
	 * Raw screen coordinates do not change when this view scrolls itself during a pull.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	private int mTouchSlop;
	/** 可以下拉刷新 */
	private boolean canScroolDown = true;
	/** 可以上拉加载 */
	private boolean canScroolUp = true;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated without attaching, so the layout params come from this layout; the views are
		// added only in onFinishInflate.
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.head_lastUpdatedTextView);
		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 头部放在最前，尾部放在最后，布局时分别放在可见区域的上方和下方
		addView(mHeaderView, 0);
		addView(mFooterView);
		// Runs after both extra views are added, and the search skips them by identity.
		findContentView(this);
	}

	/** 找到被包住的列表或滚动视图 */
	private boolean findContentView(ViewGroup group) {
		// Depth-first search that stops at the first match, so a nested group is searched before
		// its later siblings.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child == mHeaderView || child == mFooterView) {
				continue;
			}
			if (child instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) child;
				return true;
			}
			if (child instanceof ScrollView) {
				mScrollView = (ScrollView) child;
				return true;
			}
			if (child instanceof ViewGroup && findContentView((ViewGroup) child)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Unbounded height gives header and footer their natural height, which onLayout uses to
		// place them and updateHeader/updateFooter use as the release threshold.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measureChild(mHeaderView, widthMeasureSpec, unspecified);
		measureChild(mFooterView, widthMeasureSpec, unspecified);
		int used = getPaddingTop() + getPaddingBottom();
		int maxWidth = 0;
		float totalWeight = 0;
		// 内容视图按竖直方向依次排列
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == mHeaderView || child == mFooterView || child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Children with weight and zero height are sized in a second pass from the space left
			// over.
			if (lp.weight > 0 && lp.height == 0) {
				totalWeight += lp.weight;
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, used);
			used += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
		}
		if (totalWeight > 0) {
			// Example: an 800px spec with 200px used leaves 600px, so weights 1 and 3 get 150px
			// and 450px before margins.
			int space = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - used);
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child == mHeaderView || child == mFooterView || child.getVisibility() == GONE) {
					continue;
				}
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				if (lp.weight > 0 && lp.height == 0) {
					int h = Math.max(0, (int) (space * lp.weight / totalWeight) - lp.topMargin - lp.bottomMargin);
					int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight()
							+ lp.leftMargin + lp.rightMargin, lp.width);
					child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
					used += h + lp.topMargin + lp.bottomMargin;
					maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
				}
			}
		}
		maxWidth += getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(Math.max(maxWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(used, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// The header spans -height to 0 and the footer spans height to height plus its own height,
		// so only a negative or positive scrollY reveals them.
		mHeaderView.layout(0, -mHeaderView.getMeasuredHeight(), width, 0);
		mFooterView.layout(0, height, width, height + mFooterView.getMeasuredHeight());
		// Content is stacked top-down with margins only; gravity is not applied.
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == mHeaderView || child == mFooterView || child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int left = getPaddingLeft() + lp.leftMargin;
			y += lp.topMargin;
			child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			y += child.getMeasuredHeight() + lp.bottomMargin;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		float x = e.getRawX();
		float y = e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaX = x - mLastMotionX;
			float deltaY = y - mLastMotionY;
			// Claims the gesture when the vertical move passes the slop, outweighs the horizontal
			// move and isRefreshViewScroll agrees. Resetting mLastMotionY makes the pull start
			// from this point rather than from the down point.
			if (Math.abs(deltaY) > mTouchSlop && Math.abs(deltaY) > Math.abs(deltaX)
					&& isRefreshViewScroll(deltaY)) {
				mLastMotionY = y;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 子视图不处理按下时由自己接着处理后续的移动
			mLastMotionX = event.getRawX();
			mLastMotionY = y;
			mPullState = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			float deltaY = y - mLastMotionY;
			if (mPullState == PULL_NONE) {
				// Until a direction is chosen, small or non-qualifying moves are consumed without
				// scrolling; once isRefreshViewScroll sets mPullState, the same event starts the
				// pull.
				if (Math.abs(deltaY) <= mTouchSlop || !isRefreshViewScroll(deltaY)) {
					return true;
				}
			}
			mLastMotionY = y;
			if (mPullState == PULL_DOWN) {
				// 拉动距离减半，手感更有阻力
				int scrollY = Math.min(0, getScrollY() - (int) (deltaY / 2));
				// Example: scrollY -30 and a 20px downward move give -30 - 10 = -40; min(0, …)
				// keeps a pull-down from revealing the footer.
				scrollTo(0, scrollY);
				// -scrollY is the revealed header height, compared against the full header height.
				updateHeader(-scrollY);
			} else if (mPullState == PULL_UP) {
				// The pull-up mirror: positive scrollY reveals the footer, clamped at 0 so the
				// header is never revealed.
				int scrollY = Math.max(0, getScrollY() - (int) (deltaY / 2));
				scrollTo(0, scrollY);
				updateFooter(scrollY);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullState == PULL_DOWN) {
				// Past the threshold the header stays open and the listener runs; otherwise the
				// view snaps back with no animation.
				if (mHeaderState == STATE_RELEASE) {
					headerRefreshing();
				} else {
					scrollTo(0, 0);
				}
			} else if (mPullState == PULL_UP) {
				if (mFooterState == STATE_RELEASE) {
					footerRefreshing();
				} else {
					scrollTo(0, 0);
				}
			}
			mPullState = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 是否由本视图处理这次拉动：列表在顶部时下拉、在底部时上拉
	 */
	private boolean isRefreshViewScroll(float deltaY) {
		// Blocks new pulls while either end is refreshing, so the listener cannot be called again
		// before the complete call.
		if (mHeaderState == STATE_REFRESHING || mFooterState == STATE_REFRESHING) {
			return false;
		}
		// A pull-down needs a downward finger move (positive deltaY), pull-down enabled, a header
		// listener and content at the top.
		if (deltaY > 0 && canScroolDown && mOnHeaderRefreshListener != null && isContentAtTop()) {
			mPullState = PULL_DOWN;
			return true;
		}
		if (deltaY < 0 && canScroolUp && mOnFooterRefreshListener != null && isContentAtBottom()) {
			mPullState = PULL_UP;
			return true;
		}
		return false;
	}

	private boolean isContentAtTop() {
		if (mAdapterView != null) {
			// An empty list counts as at the top; otherwise the first row must be position 0 and
			// not scrolled above the top padding.
			View child = mAdapterView.getChildAt(0);
			if (child == null) {
				return true;
			}
			return mAdapterView.getFirstVisiblePosition() == 0
					&& child.getTop() >= mAdapterView.getPaddingTop();
		}
		if (mScrollView != null) {
			return mScrollView.getScrollY() <= 0;
		}
		return true;
	}

	private boolean isContentAtBottom() {
		if (mAdapterView != null) {
			int count = mAdapterView.getChildCount();
			if (count == 0) {
				return true;
			}
			View last = mAdapterView.getChildAt(count - 1);
			// At the bottom when the last adapter item is visible and its bottom does not pass the
			// bottom padding; an empty list also counts.
			return mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
					&& last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom();
		}
		if (mScrollView != null) {
			View child = mScrollView.getChildAt(0);
			// Example: child 1500px, view 600px and scrollY 900 give 1500 <= 1500, so the view is
			// at the bottom.
			return child == null || child.getMeasuredHeight() <= mScrollView.getHeight() + mScrollView.getScrollY();
		}
		return true;
	}

	private void updateHeader(int distance) {
		// Text and arrow change only when the threshold is crossed, not on every move.
		if (distance >= mHeaderView.getHeight()) {
			if (mHeaderState != STATE_RELEASE) {
				mHeaderState = STATE_RELEASE;
				mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
				mHeaderImageView.setRotation(180);
			}
		} else if (mHeaderState != STATE_PULL) {
			mHeaderState = STATE_PULL;
			mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			mHeaderImageView.setRotation(0);
		}
	}

	private void updateFooter(int distance) {
		if (distance >= mFooterView.getHeight()) {
			if (mFooterState != STATE_RELEASE) {
				mFooterState = STATE_RELEASE;
				mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
				mFooterImageView.setRotation(180);
			}
		} else if (mFooterState != STATE_PULL) {
			mFooterState = STATE_PULL;
			mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
			mFooterImageView.setRotation(0);
		}
	}

	private void headerRefreshing() {
		mHeaderState = STATE_REFRESHING;
		// Holds the header fully open while refreshing.
		scrollTo(0, -mHeaderView.getHeight());
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderImageView.setRotation(0);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = STATE_REFRESHING;
		scrollTo(0, mFooterView.getHeight());
		mFooterImageView.setVisibility(View.GONE);
		mFooterImageView.setRotation(0);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (mOnFooterRefreshListener != null) {
			// The listener must later call onFooterRefreshComplete, or pulls stay blocked.
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/**
	 * 下拉刷新完成，收起头部
	 */
	public void onHeaderRefreshComplete() {
		// Returning to STATE_PULL lets isRefreshViewScroll accept pulls again.
		mHeaderState = STATE_PULL;
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		// Last-updated time in yyyy-MM-dd HH:mm, using the default locale and time zone.
		mHeaderUpdateTextView.setText(getContext().getString(R.string.pull_to_refresh_update)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		mHeaderUpdateTextView.setVisibility(View.VISIBLE);
		// Scrolls back only when the header side is showing, so an open footer is left alone.
		if (getScrollY() < 0) {
			scrollTo(0, 0);
		}
	}

	/**
	 * 上拉加载完成，收起尾部
	 */
	public void onFooterRefreshComplete() {
		mFooterState = STATE_PULL;
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		// Scrolls back only when the footer side is showing, so an open header is left alone.
		if (getScrollY() > 0) {
			scrollTo(0, 0);
		}
	}

	/**
	 * 不可以下拉刷新
	 */
	public void disableScroolDown() {
		// isRefreshViewScroll checks this before any pull-down starts.
		canScroolDown = false;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	/**
	 * 下拉刷新监听
	 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * 上拉加载更多监听
	 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
