/*
 * ViewPager whose interception of touch gestures can be switched off through setCanScroll.
 */
package com.sollerix.coco.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager{

    /**
     * Defaults to true, giving ordinary ViewPager behaviour.
     */
    private boolean canScroll = true;
    public void setCanScroll(boolean canScroll){
            this.canScroll = canScroll;
    }
    
    public CustomViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
    }
    
    public CustomViewPager(Context context) {
            super(context);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
            // When disabled, the pager never claims a gesture from its children, so a drag over
            // them is not taken over as a page swipe.
            if(!canScroll){
                    return false ;
            }else{
                    return super.onInterceptTouchEvent(ev);
            } 
    }
    
    @Override
    public void scrollTo(int x, int y) {
            super.scrollTo(x, y);
    }

}
