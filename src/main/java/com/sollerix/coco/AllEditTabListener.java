package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.schedule.GuideHelper;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;

class AllEditTabListener
		implements android.view.View.OnClickListener
{

	final AllEdit host;

	AllEditTabListener(AllEdit host)
	{
		this.host = host;
	}

	public void onClick(View view)
	{
		int page = 1;
		HashMap<String,Object> properties = new HashMap<String, Object>();
		switch (view.getId()) {
			case R.id.title_schedule:
				page = 0;
				host.showScheduleTab();
				GuideHelper.setStartGuideState(0);
				MobclickAgent.onEvent(host, "600_AllEdit", "tab切换成日程");
				properties.put("行为","切换成日程");
				break;

			case R.id.title_todo:
				host.showTodoTab();
				GuideHelper.setStartGuideState(1);
				MobclickAgent.onEvent(host, "600_AllEdit", "tab切换成待办");
				properties.put("行为","切换成待办");
				break;

			default:
				// Integer.MIN_VALUE marks an unknown view id, so no page change happens below.
				page = Integer.MIN_VALUE;
				break;
		}
		// Runs for every click, including unknown ids, which send an empty property map.
		ZhugeSDK.getInstance().track(host,"611_日程待办切换",properties);
		// Skips the pager and button update when the pager is already on that page.
		if (page != Integer.MIN_VALUE && host.pager.getCurrentItem() != page) {
			host.pager.setCurrentItem(page);
			host.tabButtons.get(page).setChecked(true);
		}
	}
}
