package com.sollerix.coco;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ShareCalendarGuide extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener{
	
	private static final int images[] = {
		R.drawable.share_cal_guide1,
		R.drawable.share_cal_guide2,
		R.drawable.share_cal_guide3,
		R.drawable.share_cal_guide4,
		R.drawable.share_cal_guide5
	};
	
	private ViewPager viewPager;
	private GuidePagerAdapter adapter;
	
	// 装ViewPager的View的界面
	private List<View> views;

	// 底部的小圆点
	private ImageView[] dots;
	private int currentIndex;

	// 下面的文字说明
	private TextView textView;
	
	private ImageView experience;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.share_calenar_guide_layout);
		
		views = new ArrayList<View>();
		
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		for(int i = 0 ; i < images.length ; i++){
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			iv.setImageResource(images[i]);
			views.add(iv);
		}
		
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		// 初始化Adapter
		adapter = new GuidePagerAdapter(ShareCalendarGuide.this, views);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		
		textView = (TextView)findViewById(R.id.text);
		textView.setText("轻松、便捷实现多人日程共享");
		
		experience = (ImageView)findViewById(R.id.now_experience);
		experience.setOnClickListener(new GuideCloseClickListener(this));
        initIndicators();
	}
	
	/**
	 * 初始化底部的小圆点
	 */
	private void initIndicators() {

		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

		dots = new ImageView[images.length];

		// 循环取得小点小部件
		for (int i = 0; i < images.length; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);// 都设为未选中状态
			dots[i].setOnClickListener(this);
			dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
		}

		currentIndex = 0;
		dots[currentIndex].setEnabled(false); // 设为选中状态

		updatePageState(currentIndex);
	}
	
	/**
	 * 跳转到指定页
	 * @param position
	 */
	private void goToPage(int position) {
		if(position >= 0 && position < images.length) {
			viewPager.setCurrentItem(position);
		}
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(this, event))
		{
			return true;
		}
		return super.onTouchEvent(event);
	}
	
	private boolean isTouchOutside(Activity activity,MotionEvent event)
	{
		int x = (int) event.getX();
		int y = (int) event.getY();
		int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
		View decorView = activity.getWindow().getDecorView();
		return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
			|| (y > (decorView.getHeight() + slop));
	}
	
	/**
	 * 当前页面状态更新(指示器、标题)
	 * @param position
	 */
	private void updatePageState(int position) {
		if (position < 0 || position > images.length - 1 || currentIndex == position) {
			return;
		}
		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);
		currentIndex = position;
		if(currentIndex == 0){
			textView.setText("轻松、便捷实现多人日程共享");
		}else if(currentIndex == 1){
			textView.setText("轻松协调安排老板行程");
		}else if(currentIndex == 2){
			textView.setText("便捷发布和周知公司安排");
		}else if(currentIndex == 3){
			textView.setText("实时共享活动信息");
		}else if(currentIndex == 4){
			textView.setText("多场景下应用,日程共享一目了然");
		}
		if(currentIndex == 4){
			experience.setVisibility(View.VISIBLE);
		}else{
			experience.setVisibility(View.GONE);
		}
	}
	
	 @Override
	    public void onClick(View v) {
	    	int position = (Integer)v.getTag();
	    	goToPage(position);
	    	updatePageState(position);
	    }
	
	/**
	 * This method will be invoked when the current page is scrolled, either as
	 * part of a programmatically initiated smooth scroll or a user initiated
	 * touch scroll.
	 *
	 * @param position
	 *            Position index of the first page currently being displayed.
	 *            Page position+1 will be visible if positionOffset is nonzero.
	 * @param positionOffset
	 *            Value from [0, 1) indicating the offset from the page at
	 *            position.
	 * @param positionOffsetPixels
	 *            Value in pixels indicating the offset from position.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	/**
	 * This method will be invoked when a new page becomes selected. Animation
	 * is not necessarily complete.
	 *
	 * @param position
	 *            Position index of the new selected page.
	 */
	@Override
	public void onPageSelected(int position) {
		updatePageState(position);
	}

	/**
	 * Called when the scroll state changes. Useful for discovering when the
	 * user begins dragging, when the pager is automatically settling to the
	 * current page, or when it is fully stopped/idle.
	 *
	 * @param state
	 *            The new scroll state.
	 * @see ViewPager#SCROLL_STATE_IDLE
	 * @see ViewPager#SCROLL_STATE_DRAGGING
	 * @see ViewPager#SCROLL_STATE_SETTLING
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}
