/*
 * Builds the list of sounds a user can pick as the alert ring, and plays a preview of any of them.
 * The list joins the files found by walking the system audio directory with the audio rows from
 * the external MediaStore, sorted by RingNameComparator, and then puts an empty-named entry at
 * index 0. selectedPosition is set to the first entry whose name equals the stored alert ring
 * name, or 0 if none does. One MediaPlayer is created in initRingtoneList, reused by every
 * playRingtone call, reset on pause and released on destroy, so initViews must run before any
 * preview plays.
 */
package com.sollerix.coco;

import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.coco.g.AlarmPrefs;
import com.sollerix.coco.utils.CalendarListHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CalendarSetupAlarmRings extends BaseActivity {
	private MediaPlayer player;
	private String audioDir ="/system/media/audio";
	RingListAdapter adapter;
	AlarmPrefs prefs;
	int selectedPosition ;
	List<RingItem> ringtones;
	private List<Calendar365> calendars;
	private ListView listView;
	
	/**
	 * Walks path depth first and returns one RingItem per regular file, with the file's absolute
	 * path as its uri. Any path that contains "camera" or "ui" anywhere is skipped whole, together
	 * with its subfolders, because the test is a substring match on the full path.
	 */
	private List<RingItem> scanDirectory(String path){
		List<RingItem> ringtones=new ArrayList<RingItem>();
		if(path.indexOf("camera")>=0 || path.indexOf("ui")>=0){
			return ringtones;
		}
		File file=new File(path);
		File[] files=file.listFiles();
		// listFiles returns null when the path is not a readable directory, so that branch ends
		// with an empty list.
		if(files==null){
			return ringtones;
		}
		for(File f:files){
			if(f.isDirectory()){
				ringtones.addAll(scanDirectory(f.getAbsolutePath()));
			}else if(f.isFile()){
				RingItem item=new RingItem(this);
				// Requiring the last dot to be past index 0 keeps names that start with a dot
				// whole: ".tone" stays ".tone", while "Alarm.ogg" becomes "Alarm".
				if(f.getName().lastIndexOf(".")>0){
					item.name=f.getName().substring(0, f.getName().lastIndexOf("."));
				}else{
					item.name = f.getName();
				}
				item.uri=f.getAbsolutePath();
				ringtones.add(item);
			}
		}
		return ringtones;
	}

	private void initViews(){
		setContentView(R.layout.setup_alarm_rings_view);
		((Button)findViewById(R.id.title_text_button)).setText("提醒铃声");
		findViewById(R.id.title_right_button).setVisibility(View.GONE);
		((Button)findViewById(R.id.title_left_button)).setOnClickListener(backListener);
		initRingtoneList();
		adapter=new RingListAdapter(this,this);
		listView=(ListView)findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setOnItemClickListener(new RingItemClickListener(this));
	}
	private void initRingtoneList(){
		AlarmPrefs alarmPrefs = new AlarmPrefs(this);
		ringtones=scanDirectory(audioDir);
		ringtones.addAll(queryMediaStore());
		Collections.sort(ringtones,new RingNameComparator(this));
		//RingItem默认
		RingItem defaultItem = new RingItem(this);
		defaultItem.name = "";
		defaultItem.uri = "";
		// The blank entry is inserted after sorting, so it always stays first; its empty uri makes
		// playRingtone fall back to the default notification sound.
		ringtones.add(0, defaultItem);
		
		String ringName = alarmPrefs.getAlertRingName();
		selectedPosition = 0;
		// The first match wins, so a duplicate name selects the earliest entry in sorted order,
		// and a stored name of "" selects the default entry at 0.
		for (int i =0;i < ringtones.size(); i++){
			if (ringName.equals(ringtones.get(i).name)){
				selectedPosition = i;
				break;
			}
		}
		
		player = new MediaPlayer();
		
		calendars = CalendarListHelper.getEnabledCalendars(this);
	}
	
	View.OnClickListener backListener=new AlarmRingsCloseClick(this);
	final void playRingtone(String url){
		// reset puts the player back to idle, so a new data source can be set even while the
		// previous preview is still playing.
		player.reset();  
		try { 		
          
			if(url.equals("")){
				player.setDataSource(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
          	}else{
          		player.setDataSource(url);  
          	}
          	player.setAudioStreamType(AudioManager.STREAM_RING);  
            // prepare is synchronous, so the sound loads on the calling thread before start; any
            // failure is only logged and nothing plays.
            player.prepare();  
            player.start();  
        } catch (IllegalArgumentException e) {  
            e.printStackTrace();  
        } catch (IllegalStateException e) {  
        	e.printStackTrace();  
        } catch (IOException e) {  
        	e.printStackTrace();  
        } catch (Exception e){
        	e.printStackTrace();
        }
	}

	
	/**
	 * Reads the title and file path of each external audio row, ordered by title. Each row is
	 * compared only with the last item kept, so a run of rows with the same title and path becomes
	 * a single entry.
	 */
	private List<RingItem> queryMediaStore(){
		List<RingItem> ringtones=new ArrayList<RingItem>();
		Cursor cursor=getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
				new String[]{AudioColumns.TITLE,AudioColumns.DATA}, null,null,AudioColumns.TITLE); 
		RingItem lastItem=null;
		if(cursor!=null){
			int nameIndex=cursor.getColumnIndex(AudioColumns.TITLE);
			int uriIndex=cursor.getColumnIndex(AudioColumns.DATA);
					
			while(cursor.moveToNext()){
				if(lastItem !=null &&lastItem.name.equals(cursor.getString(nameIndex)) 
						&& lastItem.uri.equals(cursor.getString(uriIndex))){
					continue;
				}
				RingItem item=new RingItem(this);
				item.name=cursor.getString(nameIndex);
				item.uri=cursor.getString(uriIndex);
				ringtones.add(item);
				lastItem = item;
					
			}
			cursor.close();
		}
		return ringtones;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		prefs=new AlarmPrefs(this);
		initViews();
		super.onCreate(savedInstanceState);				
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// After release the player cannot be used again; it is safe here only because the activity
		// is ending.
		player.release();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Resetting on pause stops any preview that is playing while the screen is hidden.
		player.reset();
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}
}
