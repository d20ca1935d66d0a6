/*
 * Builds the three pages of the vertical guide from one layout. Pages 0 and 1 show a looping next
 * arrow, and page 2 shows the animated enter area that leaves the guide. Each page is inflated
 * anew on instantiation and removed on destruction. The fragment supplies the animation helpers
 * and the pager that the next buttons move.
 */
package com.sollerix.coco.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.DisplayUtils;

public class GuidePagerAdapter extends PagerAdapterBase {
    final GuideFragment fragment;

    public GuidePagerAdapter(GuideFragment context) {
        this.fragment = context;
    }

    @Override
    public int getCount() {
        // A fixed three pages, matching the three branches of instantiateItem.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is its own root view, as returned by instantiateItem.
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Delegates to the base rule, which keeps each item's position.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object arg2) {
        container.removeView((View) arg2);
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View layout = inflater.inflate(R.layout.guide_item_layout, container, false);
        final ImageView iconImage = (ImageView) layout.findViewById(R.id.btn);
        final ImageView nextButton = (ImageView) layout.findViewById(R.id.next_bt);
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv);
        final RelativeLayout enterLayout = (RelativeLayout) layout.findViewById(R.id.enter_bt_layout);
        final ImageView shoufaImage = (ImageView) layout.findViewById(R.id.shoufa_img);
        shoufaImage.setImageResource(R.drawable.startup_shoufa_bg);
        shoufaImage.setVisibility(View.GONE);
        // The badge starts hidden on every page and is shown on page 0 only when
        // DisplayUtils.isBeforeRelease is true.
        if (position == 0) {
            fragment.playIconAnimation(nextButton);
            enterLayout.setVisibility(View.GONE);
            iconImage.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.guide_img1);
            if(DisplayUtils.isBeforeRelease(fragment.getActivity())){shoufaImage.setVisibility(View.VISIBLE); }
        } else if(position == 1) {
            fragment.playIconAnimation(nextButton);
            iconImage.setVisibility(View.GONE);
            enterLayout.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.guide_img2);
        } else {
            // Any position other than 0 and 1 is treated as the last page: the arrow is stopped
            // and the enter icon gets its animation.
            fragment.cancelAnimation(nextButton);
            fragment.startEnterAnimation(iconImage);
            iconImage.setVisibility(View.VISIBLE);
            enterLayout.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.guide_img3);
        }
        container.addView(layout);

        // Listeners are attached on every page, though the enter area is visible only on the last
        // page and the next button only on the first two.
        enterLayout.setOnClickListener(new EnterLayoutClickListener(this, iconImage));
        nextButton.setOnClickListener(new NextButtonClickListener(this, position));
        return layout;
    }
}
