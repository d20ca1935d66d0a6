/*
 * Runs a weather refresh off the UI thread behind an optional indeterminate, non-cancelable
 * waiting dialog, then reports to a LoadListener. doInBackground returns true only when the
 * network is available, after refreshing the store and pausing two seconds. onPostExecute sends
 * true to onLoadStart and false to onLoadEnd, then runs DialogTask's own post-execute step.
 */
package com.sollerix.coco.weather.entities;

import android.content.Context;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.NetworkUtil;

public class WeatherLoadTask extends
		DialogTask<Object, Void, Boolean> {
	private Context context;
	LoadListener listener;// 刷新完成后需要核心调用的接口

	public WeatherLoadTask(Context context, boolean dialogFlag,
			LoadListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		setIndeterminate(true);
		setCancelable(false);
		setMessageRes(R.string.weather_weather_waiting);
		setDialogEnabled(dialogFlag);// 是否显示等待框
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return this.checkNetwork(params);
	}

	@Override
	protected final void showDialog() {
		super.showDialog();
	};

	@Override
	protected void onPostExecute(Boolean result) {
		this.updateLoadState(result);
	}

	protected final void updateLoadState(Boolean state) {
		if (state) {// 刷新完成后需要核心调用的接口
			if (listener != null)
				listener.onLoadStart(state);
		} else {
			if (listener != null)
				listener.onLoadEnd(state);
		}
		super.onPostExecute(state);
	}

	protected final Boolean checkNetwork(Object... params) {
		boolean status = false;
		if (NetworkUtil.isNetworkAvailable(context)) {
			status = true;
			// True here means a network was present, not that the refresh itself succeeded.
			WeatherStore.refreshWeather(context);
			try {
				// An interrupt only prints the trace; status is already true, so the result is
				// unchanged.
				Thread.sleep(2000);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
		return status;
	}
}
