/*
 * InputFilter that rejects an edit, with a toast, whenever the pattern finds a match in the
 * inserted text.
 */
package com.sollerix.coco.groupcalendar;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SpecialCharInputFilter implements InputFilter {
	final CalendarGroupCreate activity;
	final Pattern pattern;

	SpecialCharInputFilter(CalendarGroupCreate activity, Pattern pattern) {
		this.activity = activity;
		this.pattern = pattern;
	}

	// Returns "" to reject the input when it contains a special character, null to accept it
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		Matcher m = pattern.matcher(source.toString());
		String strEl = "";
		// The matcher scans the whole source, not just start..end, and the loop only decides
		// whether to look at all. When start equals end, as on a deletion, nothing is checked and
		// null keeps the edit. Inserting "a#" with a pattern that matches "#" finds a match on the
		// first pass and returns "", which drops both characters.
		for (int i = start; i < end; i++) {
			if (m.find()) {
				Toast.makeText(activity, "不能输入特殊字符", Toast.LENGTH_SHORT).show();
				return strEl;
			}
		}
		return null;
	}
}
