/*
 * Mutable data holder that carries two unrelated groups of values: a calendar day (date text,
 * weekday, lunar date, solar term, festival, note, day of year, week, year, month, day) and a
 * splash entry (image URLs, display window, repeat counts, jump target and int switches). The
 * class has no logic or validation, and every setter stores its argument as given. The fields are
 * package-private, so classes in this package can read or write them directly. solarTerm,
 * festival, startTime and endTime have setters but no getters.
 */
package com.sollerix.coco.entities;

public class DayDetail {
	int day;
    String weekday;
    String name;
    String lunarDate;
    String solarTerm;
    String festival;
    String note;
    String date;
    int dayOfYear;
    int week;
    int year;
    int month;
	/**
	 * Stays 0 until setFlag runs; this class attaches no meaning to any value.
	 */
	int flag=0;
	// Splash entry of the boot_flash list (SplashManager.getCurrentAd).
	String prefix;
	/**
	 * Each URL and image field is a plain string; nothing here checks format, emptiness or null.
	 */
	String gifUrl;
	String floatGifUrl;
	String backgroundImg;
	/**
	 * The display window is kept as two raw strings with no parsing and no check that startTime
	 * comes before endTime.
	 */
	String startTime;
	String endTime;
	/**
	 * Counts are stored as given, and zero or negative values are not rejected.
	 */
	int repeatTimes;
	int floatTimes;
	String jumpUrl;
	/**
	 * These four are int switches rather than booleans, so the code that reads them decides which
	 * values mean on.
	 */
	int isFill;
	int isSkip;
	int isTrigger;
	int openWith;

    public String getName() {
        return name;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLunarDate() {
        return lunarDate;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setLunarDate(String lunarDate) {
        this.lunarDate = lunarDate;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getNote() {
        return note;
    }

    public void setDayOfYear(int dayOfYear) {
        this.dayOfYear = dayOfYear;
    }

    public void setSolarTerm(String solarTerm) {
        this.solarTerm = solarTerm;
    }

    public int getYear() {
        return year;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFestival(String festival) {
        this.festival = festival;
    }

    public int getMonth() {
        return month;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getDay() {
        return day;
    }

    public int getWeek() {
        return week;
    }

    public int getDayOfYear() {
        return dayOfYear;
    }

    public int getFlag() {
        return flag;
    }
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setGifUrl(String gifUrl) {
		this.gifUrl = gifUrl;
	}

	public String getGifUrl() {
		return gifUrl;
	}

	public void setFloatGifUrl(String floatGifUrl) {
		this.floatGifUrl = floatGifUrl;
	}

	public String getFloatGifUrl() {
		return floatGifUrl;
	}

	public void setBackgroundImg(String backgroundImg) {
		this.backgroundImg = backgroundImg;
	}

	public String getBackgroundImg() {
		return backgroundImg;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setRepeatTimes(int repeatTimes) {
		this.repeatTimes = repeatTimes;
	}

	public int getRepeatTimes() {
		return repeatTimes;
	}

	public void setFloatTimes(int floatTimes) {
		this.floatTimes = floatTimes;
	}

	public int getFloatTimes() {
		return floatTimes;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setIsFill(int isFill) {
		this.isFill = isFill;
	}

	public int getIsFill() {
		return isFill;
	}

	public void setIsSkip(int isSkip) {
		this.isSkip = isSkip;
	}

	public int getIsSkip() {
		return isSkip;
	}

	public void setIsTrigger(int isTrigger) {
		this.isTrigger = isTrigger;
	}

	public int getIsTrigger() {
		return isTrigger;
	}

	public void setOpenWith(int openWith) {
		this.openWith = openWith;
	}

	public int getOpenWith() {
		return openWith;
	}
}
