/*
 * Queues analytics events in a local database on the handler's looper thread and uploads them in
 * batches to a remote API. Callers send messages whose what code (0–8) picks which
 * shared-preference timestamp or session state to update next to storing the event; codes 2, 7 and
 * 8 also force an upload. Every other message re-arms a periodic message 9. If the app is not in
 * the foreground, message 9 starts a 30-second exit check (message 10), and that check ends the
 * session. A per-day upload total is kept in shared preferences as "day|count".
 */
package com.zhuge.analysis.stat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.zhuge.analysis.util.ActivityServicesUtils;
import com.zhuge.analysis.util.HttpServices;
import com.zhuge.analysis.util.ZGJSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.Deflater;

import org.json.JSONException;
import org.json.JSONObject;

class EventStore$EventHandler extends Handler
{
  private ActivityServicesUtils asUtils;
  /**
   * True while an exit check (message 10) is pending. Any message that arrives meanwhile cancels
   * it at the top of handleMessage.
   */
  private boolean inCheck = false;
  /**
   * Replaced with the adapter's return value on each add and reduced by each uploaded batch's
   * count. It gates adds at 400 and unforced flushes at 5.
   */
  private int localSize = 0;
  private final int mFlushInterval;
  private ZhugeDbAdapter mDb;
  private final String myPackageName;
  /**
   * Counts from zero for each handler instance and is written to preferences on every accepted
   * event.
   */
  private int sessionCount = 0;
  private HttpServices httpServices;
  final EventStore eventStore;
  private int todayTotal = 0;

  public EventStore$EventHandler(EventStore repo, Looper looper)
  {
    super(looper);
    this.eventStore = repo;
    // The configured period is in seconds; Handler delays are in milliseconds.
    this.mFlushInterval = (1000 * ZhugeConfig.getPeriod_time());
    this.asUtils = new ActivityServicesUtils(this.eventStore.mContext);
    this.myPackageName = this.eventStore.mContext.getPackageName();
    String totalday = this.eventStore.config.getGlobalSP().getString(this.eventStore.config.getTotaldayKey(), "");
    // The stored value is "day|count", with the day in whole days since the epoch. For example,
    // "19000|120" read on day 19000 restores 120, but on day 19001 the count resets to 0.
    if (!"".equals(totalday))
    {
      String[] array = totalday.split("\\|");
      long firstDay = Integer.parseInt(array[0]);
      long day = System.currentTimeMillis() / 1000L / 86400L;
      if (day - firstDay != 0L)
      {
        this.todayTotal = 0;
      }
      else
      {
        this.todayTotal = Integer.parseInt(array[1]);
      }
    }
    // Created lazily in handleMessage, so it is built on the looper's thread rather than the
    // caller's.
    this.mDb = null;
  }

  private void addEvent(ZGJSONObject events)
  {
    // Events are silently dropped once 400 are held locally; the session counter is not bumped for
    // them either.
    if (this.localSize < 400)
    {
        sessionCount++;
        this.eventStore.config.getGlobalSP().edit().putInt("session_event_count", sessionCount).apply();
      this.localSize = this.mDb.addEvent(events);
    }
  }

  private boolean checkActive()
  {
    String foregroundPackage = this.asUtils.getForegroundPackage();
    if (foregroundPackage != null)
    {
      // Uses a substring match, so any foreground name containing this package name counts as
      // active.
      return foregroundPackage.contains(this.myPackageName);
    }
    return false;
  }

  // Returns the deflated bytes, or the input unchanged if compression fails.
  private byte[] compress(byte[] data)
  {
    Deflater deflater = new java.util.zip.Deflater();
    deflater.reset();
    deflater.setInput(data);
    deflater.finish();
    ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);

    try
    {
      // One byte larger than the input, so incompressible data can usually be drained in one
      // deflate call.
      byte[] buf = new byte[data.length + 1];

      int compressLen;
      while (!deflater.finished())
      {
        compressLen = deflater.deflate(buf);
        bos.write(buf, 0, compressLen);
      }
      data = bos.toByteArray();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        bos.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }

    }
    // Frees the deflater's native resources on both the success and the failure path.
    deflater.end();
    return data;
  }

    private void flushEvent(boolean force) {

        if (!ZhugeConfig.debug) {
            // Debug mode skips the minimum-batch, connectivity and daily-limit checks, so every
            // flush attempts an upload.
            if (!force && this.localSize < 5) {
                return;
            }

            if (!HttpServices.isOnline(this.eventStore.mContext)) {
                this.eventStore.config.debug("网络链接不可用，退出发送。");
                return;
            }

            // The comparison is strictly greater, so a batch can push the total past the limit;
            // uploads stop only on the next flush.
            if (this.todayTotal > this.eventStore.config.getUpload_per_day()) {
                this.eventStore.config.debug("数据超过每日上传限制。");
                return;
            }
        }

    if (this.httpServices == null) {
      this.httpServices = new HttpServices();
    }

    // Each flush sends at most one batch. The array holds the batch's removal key, its payload and
    // its event count, in that order.
    String[] res = this.mDb.getData();
    if (res != null) {
      Map<String,Object> params = new HashMap<String, Object>();
      String event = this.eventStore.config.wrapData(res[1]).toString();
      // Base64.DEFAULT inserts line breaks, so they are stripped here.
      event = Base64.encodeToString(compress(event.getBytes()),
          Base64.DEFAULT).replace("\r", "").replace("\n", "");
      params.put("method", "event_statis_srv.upload");
      params.put("compress","1");
      params.put("event", event);
      String url = "https://apipool.zhugeio.com/APIPOOL/";
      byte[] reBytes = this.httpServices.requestApi(url, params, true);
      JSONObject result = null;
      // Any failure to decode or parse the reply leaves result null, so the batch stays stored for
      // a later flush.
      try {
        result = new JSONObject(new String(reBytes, "UTF-8"));
      }
      catch (Exception e) {
        this.eventStore.config.debug("返回数据无法正确处理.");

      }
      if (result != null) {
        // Rows are deleted only after a zero return code, so a failed or rejected upload is
        // retried from the same data.
        if (result.optInt("return_code") == 0) {
          this.eventStore.config.debug("发送成功:" + result.toString());
          this.todayTotal += Integer.parseInt(res[2]);
            if (!ZhugeConfig.debug) {
                updateEventCount();
            }
          this.localSize -= Integer.parseInt(res[2]);
          this.mDb.removeEvent(res[0]);
        } else {
          this.eventStore.config.debug("发送失败，返回码：" + result.optInt("return_code"));

        }

      }

    }

  }

  private void updateCid(ZGJSONObject events)
  {
    try
    {
      String uid = events.getString("cuid");
      this.eventStore.config.getGlobalSP().edit().putString(this.eventStore.config.getConfig_Cuid(), uid).apply();

    }
    catch (JSONException e)
    {
      this.eventStore.config.debug("更新用户ID出错：" + events.toString() + "\n" + e.getMessage());
    }
  }

  private void updateEventCount()
  {
    int day = (int)(System.currentTimeMillis() / 1000L / 86400L);
    // Uses commit, which writes synchronously, unlike the apply calls elsewhere. For example, day
    // 19000 with a total of 125 stores "19000|125".
    this.eventStore.config.getGlobalSP().edit().putString(this.eventStore.config.getTotaldayKey(), day + "|" + this.todayTotal).commit();
  }

  private void updateInitAccount()
  {
    this.eventStore.config.getGlobalSP().edit().putLong(this.eventStore.config.getConfig_account(), System.currentTimeMillis()).apply();
  }

  private void updateInitInfo()
  {
    this.eventStore.config.getGlobalSP().edit().putLong(this.eventStore.config.getConfig_info(), System.currentTimeMillis()).apply();
  }

  private void updateInitPkg()
  {
    this.eventStore.config.getGlobalSP().edit().putLong(this.eventStore.config.getConfig_pkg(), System.currentTimeMillis()).apply();
  }

  private void updateSessionTime(boolean sessionEnded)
  {
    if (sessionEnded)
    {
      // A value of -1 and an empty stored string mark that no session is open.
      this.eventStore.config.preSessionEnd = -1L;
      this.eventStore.config.getGlobalSP().edit().putString(this.eventStore.config.getLastSession(), "").apply();
    }
    else
    {
      long now = System.currentTimeMillis();

      this.eventStore.config.preSessionEnd = now;
      // Stores the session start with the time of the latest activity, so the last session can be
      // rebuilt from preferences.
      String sessionValue = this.eventStore.config.getSessionTime() + "|" + now;
      this.eventStore.config.getGlobalSP().edit().putString(this.eventStore.config.getLastSession(), sessionValue).apply();
    }
  }

  public void handleMessage(Message msg)
  {
    // Any new message during an exit check means the app is still producing events, so the pending
    // check is cancelled.
    if ((this.inCheck) && (hasMessages(10)))
    {
      removeMessages(10);
      this.inCheck = false;
      this.eventStore.config.debug("重新活跃，移除退出检测");
    }
    if (this.mDb == null) {
      this.mDb = new ZhugeDbAdapter(this.eventStore.mContext);
    }
    switch (msg.what) {
    case 0:
      ZGJSONObject model = (ZGJSONObject)msg.obj;
      addEvent(model);
      updateSessionTime(false);
      break;
    case 1:
      ZGJSONObject changeObj = (ZGJSONObject)msg.obj;
      addEvent(changeObj);
      break;
    case 2:
      ZGJSONObject back = (ZGJSONObject)msg.obj;
      // The session is closed before its final event is stored and flushed.
      updateSessionTime(true);
      addEvent(back);
      flushEvent(true);
      if (hasMessages(9)) {
        removeMessages(9);
      }
      this.eventStore.config.debug("flush，退出会话");

      // Returning skips the re-arm at the bottom, so periodic flushing stops until the next
      // message.
      return;
    case 3:
      addEvent((ZGJSONObject)msg.obj);
      updateInitInfo();
      break;
    case 4:
      addEvent((ZGJSONObject)msg.obj);
      updateInitAccount();
      break;
    case 5:
      addEvent((ZGJSONObject)msg.obj);
      updateInitPkg();
      break;
    case 6:
      addEvent((ZGJSONObject)msg.obj);
      updateSessionTime(false);
      break;
    case 7:
      ZGJSONObject identify = (ZGJSONObject)msg.obj;
      addEvent(identify);
      flushEvent(true);
      // The stored user ID is updated only after the event has been queued and a forced flush
      // attempted.
      updateCid(identify);
      break;
    case 8:
      addEvent((ZGJSONObject)msg.obj);
      flushEvent(true);
      break;
    case 9:
      updateSessionTime(false);
      // If the app is not in the foreground, no flush happens here; a 30-second exit check is
      // scheduled and message 9 is not re-armed.
      if (!checkActive())
      {
        this.inCheck = true;
        this.eventStore.config.debug("不在活跃状态，发送退出检测");
        sendEmptyMessageDelayed(10, 30000L);
        return;
      }
      flushEvent(false);

      break;
    case 10:
      this.inCheck = false;
      // If the app is still inactive after the delay, a closing event is built with the current
      // event count, the session is ended and the queue is forced out.
      if (!checkActive())
      {
        if (hasMessages(9)) {
          removeMessages(9);
        }
        ZGJSONObject closeObj = this.eventStore.config.completeLastSession(0, this.eventStore.getEventCount());
        updateSessionTime(true);
        addEvent(closeObj);
        flushEvent(true);
        this.eventStore.config.debug("退出检测成立，退出会话");
        return;
      }
      this.eventStore.config.debug("退出检测不成立，继续");
    // When the app is active again, control falls through to the re-arm below.
    default:
      break;
    }

    // Keeps at most one message 9 pending, and none while an exit check is in progress.
    if ((!this.inCheck) && (!hasMessages(9))) {
      sendEmptyMessageDelayed(9, this.mFlushInterval);
    }
  }
}
