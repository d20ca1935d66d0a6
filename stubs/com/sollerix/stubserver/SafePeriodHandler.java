package com.sollerix.stubserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): the safe-period calendar.
 * From the last period start (scyjrq, e.g. "2026年12月01日"), the cycle (yjzq, e.g. "28  天") and
 * the period length (pjxjts, e.g. "5  天") it works out the next three cycles: period, safe days,
 * the ten fertile days ending nine days before the next cycle (with the ovulation day 14 days
 * before it), safe days again. Each stretch is one all-day entry (start_time "yyyy-MM-dd HH:mm",
 * text, duration in seconds, allday_event 1).
 */
public class SafePeriodHandler implements Area {
	private static final Pattern NUMBERS = Pattern.compile("\\d+");
	static final int CYCLES = 3;

	@Override
	public void register(StubServer s) {
		s.route("/safeperoid/getList.do", this::list);
	}

	private static int[] numbers(String text, int count) {
		int[] out = new int[count];
		Matcher m = NUMBERS.matcher(text);
		for (int i = 0; i < count; i++) {
			if (!m.find()) {
				throw new Failure("error", "无法识别 " + text);
			}
			out[i] = Integer.parseInt(m.group());
		}
		return out;
	}

	private JSONObject list(Call c) {
		int[] date = numbers(c.required("scyjrq"), 3);
		int cycle = numbers(c.required("yjzq"), 1)[0];
		int period = numbers(c.required("pjxjts"), 1)[0];
		Calendar start = Calendar.getInstance();
		start.clear();
		start.set(date[0], date[1] - 1, date[2]);
		JSONArray list = new JSONArray();
		for (int k = 0; k < CYCLES; k++) {
			// day offsets inside the cycle, as the app's PeriodCalculator counts them
			int safeStart = cycle - 9;
			int dangerStart = Math.max(period, safeStart - 10);
			int ovulation = cycle - 14;
			add(list, start, 0, period, "月经期");
			add(list, start, period, dangerStart - period, "安全期");
			if (ovulation >= dangerStart && ovulation < safeStart) {
				add(list, start, dangerStart, ovulation - dangerStart, "危险期");
				add(list, start, ovulation, 1, "排卵日");
				add(list, start, ovulation + 1, safeStart - ovulation - 1, "危险期");
			} else {
				add(list, start, dangerStart, safeStart - dangerStart, "危险期");
			}
			add(list, start, safeStart, cycle - safeStart, "安全期");
			start.add(Calendar.DAY_OF_MONTH, cycle);
		}
		return Json.put(Json.ok(), "list", list.toString());
	}

	private static void add(JSONArray list, Calendar cycleStart, int offset, int days, String text) {
		if (days <= 0) {
			return;
		}
		Calendar day = (Calendar) cycleStart.clone();
		day.add(Calendar.DAY_OF_MONTH, offset);
		JSONObject o = new JSONObject();
		Json.put(o, "start_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(day.getTime()));
		Json.put(o, "text", text);
		Json.put(o, "duration", days * 86400 - 1);
		Json.put(o, "allday_event", 1);
		list.put(o);
	}
}
