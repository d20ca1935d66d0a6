/*
 * Fetches an ad list over HTTP in the background, then on the UI thread picks one ad at random and
 * fills the fragment's ad bar with its name, text and icon. The drawn index, the parsed response
 * and the ad name are stored on the fragment, where MyMoreAdDownloadClickListener reads them on a
 * download tap. Any exception during parsing or binding is caught and ignored, leaving the bar as
 * far as it got.
 */
package com.sollerix.coco.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.baidu.BaiduLaunchApi;
import com.funambol.util.v;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

class MyMoreAdLoadTask extends DialogTask<Void, Void, String> {
    final MyMoreFragment fragment;

    public MyMoreAdLoadTask(MyMoreFragment fragment, Context ctx) {
        super(ctx);
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(Void... arg0) {

        BaiduLaunchApi api = new BaiduLaunchApi(fragment.context);
        String url = api.buildListUrl();
        // The raw body is handed to onPostExecute unparsed; a body that is not JSON makes the
        // parse there throw, and the catch block at the end absorbs it.
        return HttpRequestUtil.httpGet(fragment.context, url);
    }

    @Override
    protected void showDialog() {
        //不需要显示dialog
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        int adIndex;

        try{
            JSONObject response = new JSONObject(result);
            // Only flag == 1 is acted on; any other flag, or a missing one, leaves the ad bar
            // untouched.
            if(response.has("flag") && response.getInt("flag") == 1)
            {

                if (response.has("count") && response.getInt("count") > 0) {

                    //显示广告栏目
                    if(fragment.adLayout.getVisibility() == View.GONE)
                        fragment.adLayout.setVisibility(View.VISIBLE);


                    //随机选取一条广告
                    int maxCount = response.getInt("count");
                    Random random = new Random();
                    // nextInt(maxCount) gives 0 to maxCount-1; e.g. count 3 yields 0, 1 or 2,
                    // which indexes the list once its length is checked against count.
                    adIndex = random.nextInt(maxCount);
                    fragment.adIndex = adIndex;
                } else {
                    // -1 marks "no ad" and blocks the list handling below; the fragment's
                    // adIndex is left as it was.
                    adIndex = -1;

                    //没有广告就隐藏广告栏目
                    if(fragment.adLayout.getVisibility() == View.VISIBLE)
                        fragment.adLayout.setVisibility(View.GONE);
                }

                if (adIndex != -1 && response.has("list")) {

                    //list表示广告列表
                    JSONArray array = response.getJSONArray("list");
                    // Guards the random index: it was drawn from count, so it is only in range
                    // when the list holds exactly count entries; e.g. count 5 with a 4-element
                    // list is rejected rather than risking index 4.
                    if(array.length() == response.getInt("count"))
                    {
                        //获取广告
                        JSONObject adObject = array.getJSONObject(adIndex);

                        ImageView adIcon = (ImageView) fragment.adLayout.findViewById(R.id.ad_icon);
                        TextView adTitle = (TextView) fragment.adLayout.findViewById(R.id.ad_title);
                        TextView adContent = (TextView) fragment.adLayout.findViewById(R.id.ad_content);
                        Button adDownButton = (Button) fragment.adLayout.findViewById(R.id.ad_download);

                        ImageView adDownloadQuit = (ImageView) fragment.adLayout.findViewById(R.id.download_quit);
                        adDownloadQuit.setOnClickListener(fragment.adCloseClickListener);

                        //广告名称，不为空才显示
                        if(adObject.has("app_name") && !v.a(adObject.getString("app_name")))
                        {
                            // Stored on the fragment for the download click; when the name check
                            // fails the field keeps its value from any earlier load.
                            fragment.adAppName = adObject.getString("app_name");
                            adTitle.setText(fragment.adAppName);
                        }else{
                            // A missing name hides the whole bar, but the steps below still run,
                            // so the icon and download listener are still set up on the hidden
                            // views.
                            fragment.adLayout.setVisibility(View.GONE);
                        }

                        //广告内容
                        if(adObject.has("content") && !v.a(adObject.getString("content")))
                        {
                            adContent.setText(adObject.getString("content"));
                            adContent.setVisibility(View.VISIBLE);
                        }else{
                            //不为空才显示
                            adContent.setVisibility(View.GONE);
                        }

                        //广告ICON
                        if(adObject.has("app_icon") && !v.a(adObject.getString("app_icon")))
                        {
                            ImageLoader imageLoader = ImageLoader.getInstance();
                            DisplayImageOptions options =
                                    new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                                            .showImageOnLoading(R.drawable.default_image).showImageOnFail(R.drawable.default_image)
                                    .cacheInMemory(false).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).build();
                            // Memory and disk caching are both off, so each load fetches the icon
                            // again; RGB_565 uses two bytes per pixel instead of four.
                            imageLoader.displayImage(adObject.getString("app_icon"), adIcon, options, null);
                        }else{
                            //不为空才显示
                            fragment.adLayout.setVisibility(View.GONE);
                        }

                        // Must be set before the download listener is attached, because that
                        // listener builds the URL from jsonData and adIndex.
                        fragment.jsonData = response;

                        // The listener reads the fragment's fields when tapped, so a later load
                        // that changes adIndex or jsonData changes what this button downloads.
                        adDownButton.setOnClickListener(new MyMoreAdDownloadClickListener(this));

                    } else {
                        // The list does not match count, so the ad bar is hidden.
                        fragment.adLayout.setVisibility(View.GONE);
                    }
                } else if (adIndex != -1) {
                    // No list came with a positive count, so the ad bar is hidden.
                    fragment.adLayout.setVisibility(View.GONE);
                }
            }
        }catch(Exception e){}

    }

}
