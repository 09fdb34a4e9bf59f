/*
 * Stand-in for com.treeti.sildeview.SlideView (a third-party "slide to delete" list row that
 * cannot be had here). A row that holds the given content view and, when dragged sideways,
 * slides left to show its delete area (layout slide_view_merge: view_content, holder, delete).
 * ListViewCompat hands it the list's touches through onRequireTouchEvent.
 */
package com.treeti.sildeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zenmelia.youzuzhijia.R;

public class SlideView extends LinearLayout {
    /** Closed. */
    public static final int SLIDE_STATUS_OFF = 0;
    /** A sideways drag has started. */
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    /** Open: the delete area shows. */
    public static final int SLIDE_STATUS_ON = 2;

    private static final int SNAP_DURATION = 200;

    private LinearLayout mViewContent;
    private View mHolder;
    private Scroller mScroller;
    private OnSlideListener mOnSlideListener;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mSliding;

    public SlideView(Context context) {
        super(context);
        init();
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        mScroller = new Scroller(getContext());
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        View.inflate(getContext(), R.layout.slide_view_merge, this);
        mViewContent = (LinearLayout) findViewById(R.id.view_content);
        mHolder = findViewById(R.id.holder);
    }

    /** Puts the row's own view into the content area. */
    public void setContentView(View view) {
        mViewContent.removeAllViews();
        mViewContent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    /** Closes the row. */
    public void shrink() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    /** True while the current touch is a sideways drag of this row. */
    public boolean isSliding() {
        return mSliding;
    }

    /** Handles one touch event of the list, in the list's coordinates. */
    public void onRequireTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            mDownX = x;
            mDownY = y;
            mLastX = x;
            mSliding = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!mSliding) {
                float dx = Math.abs(x - mDownX);
                if (dx > mTouchSlop && dx > 2 * Math.abs(y - mDownY)) {
                    mSliding = true;
                    mLastX = x;
                    if (mOnSlideListener != null) {
                        mOnSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
                    }
                }
                break;
            }
            int scrollX = getScrollX() - (int) (x - mLastX);
            scrollX = Math.max(0, Math.min(scrollX, mHolder.getWidth()));
            scrollTo(scrollX, 0);
            mLastX = x;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mSliding) {
                // Open when dragged past half of the delete area, else close.
                boolean open = getScrollX() > mHolder.getWidth() / 2;
                smoothScrollTo(open ? mHolder.getWidth() : 0);
                if (mOnSlideListener != null) {
                    mOnSlideListener.onSlide(this, open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
                }
            }
            mSliding = false;
            break;
        }
    }

    private void smoothScrollTo(int destX) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        int scrollX = getScrollX();
        mScroller.startScroll(scrollX, 0, destX - scrollX, 0, SNAP_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }
}
