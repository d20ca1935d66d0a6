/*
 * Handles the server reply to a delete. On a JSON reply whose state is ok, it broadcasts a group
 * schedule update carrying the calendar id, closes the preview and shows a success toast.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.widget.Toast;

import com.funambol.util.v;
import com.sollerix.coco.tasks.UpdateResultListener;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteResultListener
  implements UpdateResultListener
{
  final GroupSchedulePreviewActivity activity;

  DeleteResultListener(GroupSchedulePreviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onUpdateResult(String result)
  {
    // When v.a(result) is true the failure toast is shown instead; a JSON parse error is only
    // printed and leaves the screen open.
    if (!v.a(result))
      try
      {
        if (new JSONObject(result).getString("state").equals("ok"))
        {
          Intent intent = new Intent("com.coco.action.group.schedule.update");
          intent.putExtra("id", this.activity.schedule.getCalendarId());
          this.activity.sendBroadcast(intent);
          this.activity.finish();
          Toast.makeText(this.activity, "删除成功", Toast.LENGTH_SHORT).show();
        }
       }catch (JSONException e){
        e.printStackTrace();
      }
    else{
       Toast.makeText(this.activity, "删除失败", Toast.LENGTH_SHORT).show();
    }
  }
}
