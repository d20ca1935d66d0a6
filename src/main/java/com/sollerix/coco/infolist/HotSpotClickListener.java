/*
 * On a click, logs an analytics event, marks the clicked link item as added through
 * HotSpotManager, then broadcasts a hot-spot update action so registered receivers can refresh.
 */
package com.sollerix.coco.infolist;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.manager.HotSpotManager;

class HotSpotClickListener
    implements android.view.View.OnClickListener
{

    final InfoListAdapter host;
    /**
     * The link item whose id is recorded; fixed at construction.
     */
    final LinkItem item;

    HotSpotClickListener(InfoListAdapter infoListAdapter, LinkItem linkItem)
    {
        host = infoListAdapter;
        item = linkItem;
    }

    /**
     * The item's id, as a string, is the key recorded as added.
     */
    public void onClick(View view)
    {
        MobclickAgent.onEvent(host.context, "621_PersonalListView", "\u6D3B\u52A8\u8FD0\u8425\u533A-");
        HotSpotManager hotspotmanager = new HotSpotManager(host.context);
        hotspotmanager.markItemAdded(String.valueOf(item.getId()));
        host.context.sendBroadcast(new Intent("com.coco.action.hot_spot_update"));
    }
}
