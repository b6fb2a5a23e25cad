/*
 * A ViewPager that lets a swipe change pages only when the current TouchImageView allows it. Both
 * touch entry points share one routine that records the first pointer's down position and turns
 * later move and up events into an x/y offset from it. An event reaches the ViewPager if the image
 * says the pager can scroll, or if the image sits at an edge and the drag points away from that
 * edge. mCurrentView must be set before any touch arrives.
 */
package com.talsatix.view.imageshow;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageShowViewPager extends ViewPager {

    /**
     * Consulted on every touch event for pagerCanScroll and its left and right edge flags.
     */
    public TouchImageView mCurrentView;

    public ImageShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageShowViewPager(Context context) {
        super(context);
    }
    /**
     * First-pointer down position, kept across calls so that later move and up events can measure
     * how far they have travelled.
     */
    PointF last;
    // Returns the horizontal/vertical offset from the last down position, or null if none applies
    private float[] handleMotionEvent(MotionEvent ev){
        float[] out = null;
        // Masking strips the pointer index, so secondary-pointer down and up codes match no case
        // and return null like any other unlisted action.
        switch(ev.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                last = new PointF(ev.getX(0), ev.getY(0));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                PointF curr = new PointF(ev.getX(0), ev.getY(0));
                out = new float[2];
                // Example: a down at x=300 and a move to x=220 give out[0] = -80, a leftward drag.
                out[0] = curr.x - last.x;
                out[1] = curr.y - last.y;
                break;
        }
        return out;
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An up event is always handed to the ViewPager here, before and regardless of the gating
        // below, so it can be delivered twice when the gating also passes it.
        if((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
            super.onTouchEvent(ev);
        float[] out = handleMotionEvent(ev);
        boolean intercepted = false;
        if(mCurrentView.pagerCanScroll()){
            intercepted = super.onTouchEvent(ev);
        }else if(out != null && mCurrentView.onRightSide && out[0] < 0){
            intercepted = super.onTouchEvent(ev);
        }else if(out != null && mCurrentView.onLeftSide && out[0] > 0){
            intercepted = super.onTouchEvent(ev);
        }else if(out == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)){
            intercepted = super.onTouchEvent(ev);
        }
        return intercepted;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Same gating as onTouchEvent, applied to the ViewPager's interception decision.
        if((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
            super.onInterceptTouchEvent(ev);
        float[] out = handleMotionEvent(ev);
        boolean intercepted = false;
        if(mCurrentView.pagerCanScroll()){
            intercepted = super.onInterceptTouchEvent(ev);
        }else if(out != null && mCurrentView.onRightSide && out[0] < 0){
            intercepted = super.onInterceptTouchEvent(ev);
        }else if(out != null && mCurrentView.onLeftSide && out[0] > 0){
            intercepted = super.onInterceptTouchEvent(ev);
        }else if(out == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)){
            intercepted = super.onInterceptTouchEvent(ev);
        }

        return intercepted;
    }
}
