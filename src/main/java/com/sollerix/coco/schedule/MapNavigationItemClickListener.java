package com.sollerix.coco.schedule;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.net.URISyntaxException;
import java.util.List;

/**
 * Starts an external map app for the tapped entry. The app is picked by keyword in its label.
 */
class MapNavigationItemClickListener implements AdapterView.OnItemClickListener {

    final AMapNavigationActivity activity;
    final List apps;

    MapNavigationItemClickListener(AMapNavigationActivity a, List apps) {
        activity = a;
        this.apps = apps;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,View view, int position,
                            long id) {
        // apps is a raw List, so any element that is not NavigationArguments makes this cast
        // throw.
        NavigationArguments navArgs = (NavigationArguments) apps.get(position);


        // The first keyword is checked first. Entries matching neither keyword do nothing.
        if(navArgs.label.contains("高德")){

            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("androidamap://viewMap?sourceApplication="
                            + "355日历"
                            + "&poiname=" + activity.locationName
                            + "&lat=" + activity.latitude
                            + "&lon=" + activity.longitude + "&dev=0"));
            // Restricts the intent to that package. If it is not installed, startActivity throws
            // ActivityNotFoundException.
            intent.setPackage("com.autonavi.minimap");
            activity.startActivity(intent);

        }else if(navArgs.label.contains("百度")){

            try {
                // Origin is currentLocation (the phone) and the destination the place, as in the AMap route.
                // A malformed URI only prints a trace and nothing starts.
                Intent intent =  Intent.getIntent("intent://map/direction?origin=latlng:"
                        +activity.currentLocation.latitude+","+activity.currentLocation.longitude
                        +"|destination=latlng:"+activity.latitude+","+activity.longitude
                        +"&mode=driving&src=ExampleCo|365日历#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                activity.startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

        }

    }
    ;
};
