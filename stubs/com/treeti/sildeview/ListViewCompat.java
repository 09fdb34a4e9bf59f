/*
 * Stand-in for com.treeti.sildeview.ListViewCompat (a third-party ListView for "slide to delete"
 * rows that cannot be had here). A ListView that hands every touch to the SlideView of the
 * touched row's MessageItem; while that row is dragged sideways the list itself ignores the
 * gesture, so the drag neither scrolls the list nor counts as a tap.
 */
package com.treeti.sildeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.zenmelia.youzuzhijia.obj.MessageItem;

public class ListViewCompat extends ListView {
    private SlideView mFocusedItemView;
    private boolean mCancelled;

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mFocusedItemView = null;
            mCancelled = false;
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            if (position != INVALID_POSITION) {
                Object item = getItemAtPosition(position);
                if (item instanceof MessageItem) {
                    mFocusedItemView = ((MessageItem) item).slideView;
                }
            }
        }
        if (mFocusedItemView != null) {
            mFocusedItemView.onRequireTouchEvent(event);
            if (!mCancelled && mFocusedItemView.isSliding()) {
                // The row took the gesture: end it for the list and its children.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                mCancelled = true;
            }
            if (mCancelled) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
