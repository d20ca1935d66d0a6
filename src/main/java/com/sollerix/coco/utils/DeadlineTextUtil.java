/*
 * Builds a one-line label from a note's title and deadline that fits a given pixel width.
 * buildDeadlineText takes the title's first line and turns the deadline into a day word or a
 * bracketed date using daysUntil. It then measures both parts with a Paint sized from dp, through
 * createPaint and measureText. When the two together are too wide, the title is cut to a prefix
 * and "..." goes between it and the deadline text.
 */
package com.sollerix.coco.utils;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.funambol.util.v;
import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.coco.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DeadlineTextUtil {
	/**
	 * Adds up the per-character widths from getTextWidths, and returns 0 without measuring when
	 * v.a(text) is true.
	 */
	private static float measureText(Paint paint, String text){
		if (v.a(text)){
			return 0;
		}
		float measure = 0;
		float[] widths = new float[text.length()];
		paint.getTextWidths(text, widths);
		for (float w: widths){
			measure += w;
		}
		return measure;
	}
	/**
	 * Counts calendar days from today to the deadline by setting both to midnight and dividing the
	 * gap by 86,400,000 ms per day. Milliseconds are left unset, and rounding absorbs them as well
	 * as a one-hour daylight-saving shift: a 23-hour gap gives 0.958, which rounds to 1. A past
	 * deadline gives a negative count, so yesterday gives -1.
	 */
	public static int daysUntil(Date deadline){
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);

		Calendar deadlineDate = Calendar.getInstance();
		deadlineDate.setTime(deadline);
		deadlineDate.set(Calendar.HOUR_OF_DAY, 0);
		deadlineDate.set(Calendar.MINUTE, 0);
		deadlineDate.set(Calendar.SECOND, 0);

		long deadlineInMillis = deadlineDate.getTime().getTime();
		long todayInMillis = today.getTimeInMillis();
		int days = (int)Math.round((deadlineInMillis - todayInMillis) / 86400000.0);
		return days;
	}
	/**
	 * Scales dp to pixels by screen density, so 14 dp at density 2.0 becomes 28 px text.
	 */
	private static Paint createPaint(Context context, float fontSizeInDp){
		Paint p = new Paint();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float fontSizeInPx = fontSizeInDp * dm.density;
		p.setTextSize(fontSizeInPx);
		return p;
	}
	public static String buildDeadlineText(Context context, Note note, float fontSizeInDp, int availableWidth){
		String deadlineDateText = "";
		String deadlineText;
		String title = note.getTitle() == null ? "" : note.getTitle();
		if (title != null) {
			// Only the first line of the title is shown, so "Buy\nmilk" becomes "Buy"; a null
			// title has already become empty.
			title = title.split("\n", -1)[0];
			if(title == null){
				title = note.getTitle();
			}
		}

		// A deadline at epoch zero counts as no deadline, which leaves the deadline part empty.
		if (note.getDeadline() == null ||
				note.getDeadline().getTime() == 0){

			deadlineText = deadlineDateText;
		}else{
			int days = daysUntil(note.getDeadline());
			if (days == 0){
				deadlineText = context.getString(R.string.deadline_today);
			} else if (days == 1){
				deadlineText = context.getString(R.string.deadline_tomorrow);
			} else if (days == 2){
				deadlineText = context.getString(R.string.deadline_the_day_after_tomorrow);
			} else{
				SimpleDateFormat deadlineDateFormat = new SimpleDateFormat("M-d");
				Calendar deadlineDate = Calendar.getInstance();
				deadlineDate.setTime(note.getDeadline());
				Calendar today = Calendar.getInstance();
				if(deadlineDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)){
					deadlineDateFormat.applyPattern("M-d");
					deadlineText = "(" + deadlineDateFormat.format(deadlineDate.getTime()) + ")";
				}else{
					deadlineDateFormat.applyPattern("yyyy-M-d");
					deadlineText = "(" + deadlineDateFormat.format(deadlineDate.getTime()) + ")";
				}
			}
		}

		Paint p = createPaint(context, fontSizeInDp);

		float ellipseWidth = measureText(p, "...");

		float noteTitleWidth = measureText(p, title);
		float deadlineWidth = measureText(p, deadlineText);

		// Both widths are in pixels, as is availableWidth; when the title and deadline fit
		// together, neither is shortened and no "..." is added.
		if(availableWidth>=(noteTitleWidth+deadlineWidth)){
			return title + deadlineText;
		}else{
			int i = 0;
			// Keeps the longest title prefix that fits in the room left after the deadline
			// text and "...". If no prefix exceeds it, the whole title is kept and "..." is still
			// added.
			float tempWidth = availableWidth - deadlineWidth - ellipseWidth;
			// Grows the prefix one character at a time, and the first prefix wider than tempWidth
			// stops the loop, keeping the i characters before it. That can be none when even one
			// character is too wide.
			while(i<title.length()){
				String temp = title.substring(0, i+1);
				if(measureText(p, temp) > tempWidth){
					title = title.substring(0, i);
					break;
				}
				i++;
			}
			return title + "..." + deadlineText;
		}
	}
}
