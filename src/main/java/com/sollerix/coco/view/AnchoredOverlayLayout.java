/*
 * Floats one child view over an activity's content at an anchor view's window location plus an
 * offset. setAnchor hooks onGlobalLayout into the anchor's view tree. addView places the first
 * child from the anchor's current location, and onGlobalLayout moves it whenever that location
 * changes. attachTo adds the layout to the window only when its id is not found there; otherwise
 * it makes the layout visible again. It then requests focus so key events reach onKey. Back or,
 * when enabled, a touch-down hides the layout with GONE instead of removing it.
 */
package com.sollerix.coco.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * 一个锚定到一个view上的view
 * 这个View被添加到Window上,跟activity布局无关.
 * 内部只保留第一个添加的View,其位置为锚点在Window中的位置加上偏移,锚点布局变化时随之调整.
 * 外部addView时需传入RelativeLayout.LayoutParams.
 * 可设置点击返回键或按下屏幕时隐藏.
 */
public class AnchoredOverlayLayout extends RelativeLayout implements View.OnKeyListener,ViewTreeObserver.OnGlobalLayoutListener{

    View anchorView;
    int offsetX = 0;//相对于anchorView的偏移
    int offsetY = 0;

    boolean cancelOnTouch = false;//任意触屏取消锚定
    boolean cancelOnBack = true;//点击返回时取消锚定

    /**
     * Holds the anchor's window x at index 0 and y at index 1. It stays {0,0} until an anchor is
     * set, so a child added before that sits at the bare offset.
     */
    int[] anchorLocation = new int[2];

    public AnchoredOverlayLayout(Context context){
        super(context);
        setId(123143212);//应该用固定id,后续可根据此id获取是否已经加载,应该不会与其他控件id冲突
        // Key events reach onKey only while this view has focus; attachTo gives it focus.
        setOnKeyListener(this);
        setFocusableInTouchMode(true);
    }

    public void setOffset(int offsetX,int offsetY){
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void attachTo(Activity activity){
        if (activity.getWindow().findViewById(123143212) == null){//没找到说明还未attach,
            activity.getWindow().addContentView(this,new  ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        }else{//已经添加过了,后续的addContentView们不需要做呢,重置为可见即可
            this.setVisibility(VISIBLE);
        }
        requestFocus();
    }

    /**
     * 添加时根据锚点位置确定布局,只接受第一个子View
     */
    @Override
    public void addView(View child,int i,ViewGroup.LayoutParams params){
        // Later children are dropped silently, which lets onGlobalLayout treat getChildAt(0) as
        // the anchored view.
        if (getChildCount() > 0)
            return;

        // The casts below require RelativeLayout.LayoutParams and throw ClassCastException
        // otherwise. Example: an anchor at (40, 300) with offset (0, 48) gives leftMargin 40 and
        // topMargin 348.
        if (anchorView != null)
            anchorView.getLocationInWindow(anchorLocation);
        ((LayoutParams)params).leftMargin = anchorLocation[0] + offsetX;
        ((LayoutParams)params).topMargin = anchorLocation[1] + offsetY;
        super.addView(child, i, params);
    }

    @Override
    public void onGlobalLayout() {
        anchorView.getLocationInWindow(anchorLocation);
        if (getChildCount() <= 0)//还没内容呢，什么也不需要干
            return;
        LayoutParams lp = (LayoutParams)getChildAt(0).getLayoutParams();
        // Only a moved anchor relays out: setting the same margins again would request a layout
        // on every layout pass, without end.
        if (lp.leftMargin == anchorLocation[0] + offsetX && lp.topMargin == anchorLocation[1] + offsetY)
            return;
        lp.leftMargin = anchorLocation[0] + offsetX;
        lp.topMargin = anchorLocation[1] + offsetY;
        // Assigning the params again is what requests the new layout; changing the margin fields
        // alone does not.
        getChildAt(0).setLayoutParams(lp);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity does not also handle it. With
        // cancelOnBack off, returning false lets the key pass on.
        if (cancelOnBack && keyCode == KeyEvent.KEYCODE_BACK){
            setVisibility(GONE);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a touch-down that reaches this layout, meaning one no child consumed, hides it.
        // GONE keeps the layout in the window, so attachTo later just makes it visible.
        if(cancelOnTouch && event.getAction() == MotionEvent.ACTION_DOWN){
            setVisibility(GONE);
            return true;
        }else {
            return super.onTouchEvent(event);
        }
    }


    public void setAnchor(View v){
        // removeOnGlobalLayoutListener exists only from API 16, so below that the previous anchor
        // keeps this listener.
        if (anchorView != null && Build.VERSION.SDK_INT >= 16)
            anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // A null anchor resets the stored location to {0,0} and leaves anchorView as it was.
        if (v == null){
            anchorLocation = new int[2];
        }else{
            anchorView = v;
            anchorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setCancelOnBack(boolean cancelOnBack){
        this.cancelOnBack = cancelOnBack;
    }

    public void setCancelWhenTouch(boolean cancel){
        this.cancelOnTouch = cancel;
    }
}
