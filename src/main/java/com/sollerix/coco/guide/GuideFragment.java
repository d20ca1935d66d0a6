/*
 * Shows one of two startup guides and wires their pages, indicators, arrow animations and exit
 * buttons. When AppUpgrader reports the new guide is due, the flag is cleared at once, and a
 * horizontal ViewPager shows the guideImages pages with dot indicators and an experience button on
 * the last page. Otherwise a VerticalViewPager shows three GuidePagerAdapter pages. Listener
 * classes call back into setCurrentPage, updateIndicators, playIconAnimation and cancelAnimation.
 * Which fields are set depends on the branch taken, so each helper is only valid for its own
 * guide.
 */
package com.sollerix.coco.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sollerix.coco.R;
import com.sollerix.coco.g.AppUpgrader;
import com.sollerix.coco.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends Fragment {
    /**
     * Set only in the vertical-guide branch; NextButtonClickListener relies on it and it stays
     * null in the other branch.
     */
    public VerticalViewPager verticalPager;
    View rootView;

    /**
     * The length of this array fixes the page count, the indicator count and the bounds checks
     * below.
     */
    private static final int[] guideImages = new int[]
            {
                    R.drawable.new_guide1, R.drawable.new_guide2
            };
    private List<View> pageViews;
    private ViewPager viewPager;
    private ViewListPagerAdapter pagerAdapter;
    private ImageView[] indicators;
    private int currentPage;
    private ImageView experienceButton;
    private ImageView shoufaImage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final AppUpgrader appUpgrader = new AppUpgrader(getActivity());
        if (appUpgrader!=null&&appUpgrader.isShowNewGuide()) {
            // The flag is cleared before the guide is built, so the next creation of the fragment
            // takes the vertical-guide branch.
            appUpgrader.setShowNewGuide(false);
            rootView = inflater.inflate(R.layout.new_guide_layout,null);
            pageViews = new ArrayList<View>();
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT); //高度和宽度，具体情况具体分析
            // One params instance is shared by all the guide images.
            imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            ImageView imageView = null;
            // All pages share one params instance and differ only in their drawable.
            for (int i = 0; i < guideImages.length; i++) {
                imageView = new ImageView(getActivity());
                imageView.setLayoutParams(imageParams);
                imageView.setImageResource(guideImages[i]);
                pageViews.add(imageView);
            }

            viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

            pagerAdapter = new ViewListPagerAdapter(this, pageViews);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
            experienceButton = (ImageView) rootView.findViewById(R.id.now_experience);
            experienceButton.setOnClickListener(new EnterClickListener(this));
            shoufaImage = (ImageView) rootView.findViewById(R.id.shoufa_img);
            shoufaImage.setImageResource(R.drawable.startup_shoufa_bg);
            // The launch badge is shown on the first page only when DisplayUtils.isBeforeRelease
            // is true.
            if(DisplayUtils.isBeforeRelease(getActivity())){shoufaImage.setVisibility(View.VISIBLE);}else{shoufaImage.setVisibility(View.GONE);}
            //初始化导航栏
            initIndicators();
        }else {
            // Vertical guide: pages come from GuidePagerAdapter, and the indicator and experience
            // fields stay unset.
            rootView = inflater.inflate(R.layout.guide_vp , null);
            verticalPager = (VerticalViewPager) rootView.findViewById(R.id.viewpager);
            verticalPager.setAdapter(new GuidePagerAdapter(this));
        }
        return rootView;
    }

    /**
     * 初始化导航栏
     */
    private void initIndicators() {
        // The indicator layout must have at least guideImages.length image children, one per page,
        // in page order.
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.ll);
        indicators = new ImageView[guideImages.length];
        for (int i = 0; i < guideImages.length; i++) {
            indicators[i] = (ImageView) layout.getChildAt(i);
            indicators[i].setEnabled(true);
            // The page index is stored as the tag so IndicatorClickListener can read it back.
            indicators[i].setTag(i);
            indicators[i].setOnClickListener(new IndicatorClickListener(this));
        }
        currentPage = 0;
        // A disabled indicator marks the current page; the others stay enabled and clickable.
        indicators[currentPage].setEnabled(false);
        updateIndicators(currentPage);
    }
    /**
     * 跳转到指定页面
     */
    void setCurrentPage(int page) {
        // Out-of-range pages are ignored, e.g. with two images only 0 and 1 move the pager.
        if (page >= 0 && page < guideImages.length) {
            viewPager.setCurrentItem(page);
        }
    }
    void startEnterAnimation(View v) {
        if (v != null) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.guide_enter_bt_anim);
            // The animation is attached with setAnimation instead of being started directly.
            v.setAnimation(anim);
        }
    }
    /**
     * 根据位置更新导航栏
     */
    void updateIndicators(int page) {
        // Ignores out-of-range pages and the page already shown. For a valid new page it swaps
        // which indicator is disabled and records the new current page.
        if (page >= 0 && page <= guideImages.length - 1 && currentPage != page) {
            indicators[page].setEnabled(false);
            indicators[currentPage].setEnabled(true);
            currentPage = page;
            // The experience button is tied to page 1, the last of the two guide images.
            if(currentPage==1){
                experienceButton.setVisibility(View.VISIBLE);
            }else{
                experienceButton.setVisibility(View.GONE);
            }
            if(currentPage==0){
                if(DisplayUtils.isBeforeRelease(getActivity())){shoufaImage.setVisibility(View.VISIBLE);}else{shoufaImage.setVisibility(View.GONE);}
            }else{
                shoufaImage.setVisibility(View.GONE);
            }
        }
    }
    // 播放箭头动画
    void playIconAnimation(View nextBtn) {
        if (nextBtn != null) {
            Animation alpha = AnimationUtils.loadAnimation(getActivity(), R.anim.next_alpha_anim);
            Animation icon = AnimationUtils.loadAnimation(getActivity(), R.anim.icon_up_anim);
            nextBtn.startAnimation(icon);
            // The listeners are chained both ways: the icon's end starts the alpha, and the
            // alpha's end starts the icon again. The arrow therefore keeps animating until
            // cancelAnimation clears it.
            icon.setAnimationListener(new IconAnimationListener(this, nextBtn, alpha));
            alpha.setAnimationListener(new AlphaAnimationListener(this, nextBtn, icon));
        }
    }

    // 取消动画
    final void cancelAnimation(View view) {
        // The animation is cleared only when one is attached; null views are ignored.
        if (view != null && view.getAnimation() != null) {
            view.clearAnimation();
        }
    }
}
