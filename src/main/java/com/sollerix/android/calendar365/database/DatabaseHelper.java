/*
 * Owns the local SQLite database 365Database at schema version 10, holding calendars, schedules
 * and their alarms, exceptions, participants and shares, plus messages and notes. onCreate builds
 * the latest schema directly on a fresh install, while onUpgrade walks an older file forward one
 * version step at a time. Three upgrade steps also queue background tasks, which take this helper
 * and use its context to reach ScheduleDao and preferences.
 */
package com.sollerix.android.calendar365.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Package-visible so CalendarFetchTask, ScheduleSyncTask and CalendarOrderTask can build DAOs
	 * and preferences from the same Context.
	 */
	Context context;

	public DatabaseHelper(Context context) {
		// Version 10 decides the path SQLiteOpenHelper takes: a missing database runs onCreate,
		// while a stored version below 10 runs onUpgrade with that number as oldVersion. Raising
		// it needs a matching new case in onUpgrade and the same schema change in onCreate.
		super(context, "365Database", null, 10);
		this.context = context;
	}

	/**
	 * Creates every table in its final form, so a new install never passes through onUpgrade. Any
	 * column or table added in an upgrade case must also be added here, or fresh installs lack it.
	 * Each statement uses if not exists, so tables already present do not make it fail.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// The calendar _id is an integer primary key without autoincrement, so an id given on
		// insert is stored as given.
		sqLiteDatabase
				.execSQL("create table if not exists calendar ( "
						+ "_id integer primary key, "
						+ // 日历id
						"title text not null, "
						+ // 日历标题
						"owner_id integer not null default 0, "
						+ // 日历所属人
						"created integer not null, "
						+ // 创建时间
						"modified integer not null, "
						+ // 修改时间
						"location text null, "
						+ // 地点
						"description text null, "
						+ // 描述
						"timezone text, "
						+ // 时区
						"is_primary integer default 0, "
						+ // 是否主日历
						"is_public integer default 0, "
						+ // 是否公开
						"pub_status_only integer default 0, "
						+ // 公开范围
						"searchable integer default 0, " + // 是否可搜索
						"data_domain text null, "
						+ // 数据域
						"calendar_type integer default 0, "
						+ // 日历类型
						"access_type integer, " + // 访问权限
						"uuid text, " + // 唯一识别id
						"sync_state text null, "
						+ // 同步状态
						"color text null, "
						+ // 日历颜色
						"display integer default 1, "
						+ // 是否显示 1显示 0隐藏
						"theme text not null default '0', "
						+ // 主题
						"extend text null, "
						+ // 扩展字段
						"update_notice integer default 1, "
						+ // 同步更新提醒
						"schedule_alert integer default 1, "
						+ // 日程提醒
						"logo text null);");

		// The composite index on (owner_id, is_primary) serves lookups by owner alone and by owner
		// plus primary flag.
		sqLiteDatabase
				.execSQL("create index if not exists owner_primary on calendar(owner_id,is_primary);");

		sqLiteDatabase
				.execSQL("create table if not exists calendar_user ( "
						+ "_id integer primary key autoincrement, "
						+ // 用户日历id
						"created integer not null, "
						+ // 创建时间
						"modified integer not null, "
						+ // 修改时间
						"user_id integer not null, "
						+ // 用户id
						"calendar_id integer not null, "
						+ // 日历id
						"access_type integer, "
						+ // 访问权限
						"sync_state text null "
						+ // 同步状态
						");");

		// Schedule rows reach their calendar through calendar_id. uuid is required and made unique
		// by the schedule_uuid index below, so inserting a second row with the same uuid fails.
		sqLiteDatabase
				.execSQL("create table if not exists schedule ( "
						+ "_id integer primary key autoincrement, "
						+ // 日程id
						"calendar_id integer not null, "
						+ // 所属日历
						"owner_id integer not null, "
						+ // 所属人
						"created integer not null, "
						+ // 创建时间
						"modified integer not null, "
						+ // 修改时间
						"start_time integer not null, "
						+ // 开始时间
						"timezone text null, "
						+ // 时区
						"duration integer null, "
						+ // 持续时间
						"allday_event integer default 0, "
						+ // 全天日程
						"access_type integer default 0, "
						+ // 访问权限
						"status_busy integer, "
						+ // 日程状态
						"title text, "
						+ // 日程标题
						"location text default null, "
						+ // 地点
						"description text null, "
						+ // 描述
						"url text default null, "
						+ // 链接url
						"check_completed integer default 0, "
						+ // 是否check
						"completed integer default 0, "
						+ // 是否已完成
						"repeat_type integer default 0, "
						+ // 重复类型
						"repeat_finished integer default 0, "
						+ // 已完成重复次数
						"repeat_stop_time integer null, "
						+ // 重复停止时间
						"repeat_count integer null, "
						+ // 重复次数
						"repeat_frequency integer null, "
						+ // 重复频率
						"repeat_month text null, "
						+ // 重复月
						"repeat_monthday text null, "
						+ // 重复月日
						"repeat_day text null, "
						+ // 重复周
						"repeat_weekno text null, "
						+ // 第几周
						"repeat_yearday text null, "
						+ // 年日
						"calendar_type text not null, "
						+ // 日历类型
						"uuid text not null, "
						+ // 唯一id
						"sync_state text null, "
						+ // 同步状态
						"extension text null, "
						+ // 扩展字段
						"suuid text null, "
						+ // 源日程uuid
						"scid integer default 0 " // 源日程所属日历
						+ ");");

		// Separate indexes on owner_id and calendar_id let schedule queries filter by either
		// column alone.
		sqLiteDatabase
				.execSQL("create index if not exists owner_id on schedule(owner_id);");
		sqLiteDatabase
				.execSQL("create index if not exists calendar_id on schedule(calendar_id);");

		// schedule_exception, schedule_completed, schedule_alarm, schedule_user and schedule_share
		// refer to a schedule only through schedule_id, with no foreign key declared, so deleting
		// a schedule leaves these rows in place.
		sqLiteDatabase
				.execSQL("create table if not exists schedule_exception ( "
						+ "_id integer primary key autoincrement, "
						+ // 日程例外的id
						"created integer not null, "
						+ // 创建时间
						"modified integer not null, "
						+ // 修改时间
						"schedule_id integer not null, "
						+ // 日程id
						"except_date integer not null, "
						+ // 例外日期
						"sync_state text null " // 同步状态
						+ ");");

		sqLiteDatabase
				.execSQL("create table if not exists schedule_completed ( "
						+ "_id integer primary key autoincrement, "
						+ // 日程完成状态的id
						"created integer not null, "
						+ // 创建时间
						"modified integer not null, "
						+ // 修改时间
						"schedule_id integer not null, "
						+ // 日程id
						"completed_start integer not null, "
						+ // 完成开始时间
						"completed_end integer not null, "
						+ // 完成结束时间
						"sync_state text null " // 同步状态
						+ ");");

		// schedule_time is also appended by the version 9 upgrade step with ALTER TABLE, so
		// upgraded and fresh databases end with the same columns.
		sqLiteDatabase
				.execSQL("create table if not exists schedule_alarm ( "
						+ "_id integer primary key autoincrement, "
						+ // 日程提醒id
						"created integer not null, "
						+ // 创建时间
						"modified integer not null, "
						+ // 修改时间
						"schedule_id integer not null, "
						+ // 日程id
						"user_id integer not null, "
						+ // 用户id
						"alarm_id integer not null, "
						+ // 闹钟id
						"before_minutes integer not null, "
						+ // 提前多少分钟
						"next_alarm integer not null, "
						+ // 提醒的日程开始时间
						"sync_state text null, " // 同步状态
						+ "schedule_time text null " // 日程时间
						+ ");");

		sqLiteDatabase
				.execSQL("create table if not exists schedule_user ( "
						+ "_id integer primary key autoincrement, "
						+ // 日程用户id
						"created integer not null, "
						+ // 创建时间
						"modified integer not null, "
						+ // 修改时间
						"schedule_id integer not null, "
						+ // 日程id
						"user_id integer not null, "
						+ // 用户id
						"is_owner integer not null, "
						+ // 是否所有者 0不是 1是
						"allow_edit integer, "
						+ // 允许参与者编辑
						"allow_invite_others integer, "
						+ // 允许参与者邀请其他人
						"allow_view_participants integer, "
						+ // 允许参与者查看参与者名单
						"participant_status integer not null, "
						+ // 参与状态
						"participant_comment text, " // 参与者备注
						+ "sync_state text null " // 同步状态
						+ ");");

		sqLiteDatabase
				.execSQL("create table if not exists schedule_share ( "
						+ "_id integer primary key autoincrement, "
						+ // 日程分享id
						"created integer not null, "
						+ // 创建时间
						"modified integer not null, "
						+ // 修改时间
						"schedule_id integer not null, "
						+ // 日程id
						"contact_id integer not null, "
						+ // 分享人id
						"fullname text null, " + // 联系人名称
						"mobile text null, "
						+ // 联系人手机
						"send_state integer, " + // 发送状态
						"sync_state text null " // 同步状态
						+ ");");

		// With these unique indexes, inserting an existing uuid into calendar or schedule fails
		// with a constraint error. Several calendar rows with a null uuid are still allowed, since
		// SQLite treats nulls as distinct in unique indexes.
		sqLiteDatabase
				.execSQL("create unique index if not exists calendar_uuid on calendar(uuid);");
		sqLiteDatabase
				.execSQL("create unique index if not exists schedule_uuid on schedule(uuid);");

		// Like calendar, message keeps an _id supplied on insert, because its integer primary key
		// has no autoincrement.
		sqLiteDatabase
				.execSQL("create table if not exists message ( "
						+ "_id integer primary key, "
						+ // 消息id
						"calendarId integer, "
						+ // 日历id
						"type integer, "
						+ // 消息类型
						"message text, "
						+ // 消息
						"timeStamp integer, "
						+ // 发送时间
						"read integer default 0, "
						+ // 是否已读 0未读 1已读
						"extend text );"); // 扩展字段

		// This note layout must match the one the version 4 upgrade step creates, since upgraded
		// databases get their note table from that step.
		sqLiteDatabase
				.execSQL("create table if not exists note ( "
						+ "_id integer primary key autoincrement, "
						+ // 备忘录id
						"created integer not null, "
						+ // 创建时间
						"modified integer not null, "
						+ // 修改时间
						"sync_state text null, "
						+ // 同步状态
						"title text, "
						+ // 标题
						"owner_id integer not null, "
						+ // 这条备忘录所属人
						"state integer, "
						+ // 状态
						"priority integer, "
						+ // 优先级
						"finish_time integer, "
						+ // 完成时间
						"deadline integer, "
						+ // 最后期限时间
						"tags text, " // 标签
						+ "seq integer, " + // 序列
						"uuid text not null " // 唯一id
						+ ");");
		
		// group_message has the same columns as message and is also created, with the same
		// statement, by the version 7 upgrade step.
		sqLiteDatabase.execSQL("create table if not exists group_message ( "
						+ "_id integer primary key, "
						+ // 消息id
						"calendarId integer, "
						+ // 日历id
						"type integer, "
						+ // 消息类型
						"message text, "
						+ // 消息
						"timeStamp integer, "
						+ // 发送时间
						"read integer default 0, "
						+ // 是否已读 0未读 1已读
						"extend text );"); // 扩展字段
		
		// group_calendar_table repeats the schedule columns, including extension, suuid and scid.
		// It has no uuid index, so duplicate uuids are accepted here.
		sqLiteDatabase.execSQL("create table if not exists group_calendar_table ( "
						+ "_id integer primary key autoincrement, "
						+ // 日程id
						"calendar_id integer not null, "
						+ // 所属日历
						"owner_id integer not null, "
						+ // 所属人
						"created integer not null, "
						+ // 创建时间
						"modified integer not null, "
						+ // 修改时间
						"start_time integer not null, "
						+ // 开始时间
						"timezone text null, "
						+ // 时区
						"duration integer null, "
						+ // 持续时间
						"allday_event integer default 0, "
						+ // 全天日程
						"access_type integer default 0, "
						+ // 访问权限
						"status_busy integer, "
						+ // 日程状态
						"title text, "
						+ // 日程标题
						"location text default null, "
						+ // 地点
						"description text null, "
						+ // 描述
						"url text default null, "
						+ // 链接url
						"check_completed integer default 0, "
						+ // 是否check
						"completed integer default 0, "
						+ // 是否已完成
						"repeat_type integer default 0, "
						+ // 重复类型
						"repeat_finished integer default 0, "
						+ // 已完成重复次数
						"repeat_stop_time integer null, "
						+ // 重复停止时间
						"repeat_count integer null, "
						+ // 重复次数
						"repeat_frequency integer null, "
						+ // 重复频率
						"repeat_month text null, "
						+ // 重复月
						"repeat_monthday text null, "
						+ // 重复月日
						"repeat_day text null, "
						+ // 重复周
						"repeat_weekno text null, "
						+ // 第几周
						"repeat_yearday text null, "
						+ // 年日
						"calendar_type text not null, "
						+ // 日历类型
						"uuid text not null, "
						+ // 唯一id
						"sync_state text null, "
						+ // 同步状态
						"extension text null, "
						+ // 扩展字段
						"suuid text null, "
						+ // 源日程uuid
						"scid integer default 0 " // 源日程所属日历
						+ ");");

	}

	/**
	 * No case has a break, so execution starts at the stored version and falls through every later
	 * case. A database at version 5 runs the steps for 5, 6, 7, 8 and 9 in that order, ending at
	 * the version 10 layout. Each case lifts the schema from its own number to the next, so a new
	 * version needs a new case placed just before default. newVersion is never read.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		switch (oldVersion) {
		case 1:
			// DROP TABLE without if exists throws an SQLException when one of these tables is
			// missing, which aborts the upgrade.
			db.execSQL("ALTER TABLE calendar ADD extend TEXT NULL;");
			db.execSQL("DROP TABLE apps");
			db.execSQL("DROP TABLE appdata");
			db.execSQL("DROP TABLE instance");
			db.execSQL("DROP TABLE invite_schedule");
			// note is dropped here and recreated with a new layout in the version 4 step, so notes
			// held in a version 1 database do not survive.
			db.execSQL("DROP TABLE note");
		case 2:
			db.execSQL("DELETE FROM message WHERE type = 1001 OR type = 1002");
		case 3:
			// Existing calendar rows take the default 1 for both new columns.
			db.execSQL("ALTER TABLE calendar ADD update_notice integer default 1; ");
			db.execSQL("ALTER TABLE calendar ADD schedule_alert integer default 1; ");
		case 4:
			db.execSQL("create table if not exists note ( "
					+ "_id integer primary key autoincrement, " + // 备忘录id
					"created integer not null, " + // 创建时间
					"modified integer not null, " + // 修改时间
					"sync_state text null, " + // 同步状态
					"title text, " + // 标题
					"owner_id integer not null, " + // 这条备忘录所属人
					"state integer, " + // 状态
					"priority integer, " + // 优先级
					"finish_time integer, " + // 完成时间
					"deadline integer, " + // 最后期限时间
					"tags text, " // 标签
					+ "seq integer, " + // 序列
					"uuid text not null " // 唯一id
					+ ");");
		case 5:
			// After this ALTER, every existing row has a null logo, and CalendarFetchTask is
			// queued to refetch calendar details. execute only queues the task; its work runs on a
			// background thread, not inside the upgrade transaction SQLiteOpenHelper wraps around
			// onUpgrade.
			db.execSQL("ALTER TABLE calendar ADD logo text null; ");
			new CalendarFetchTask(this).execute();
		case 6:
			// schedule gains extension, suuid and scid, after which ScheduleSyncTask is queued to
			// copy link data from LinkPrefs onto shared schedules.
			db.execSQL("ALTER TABLE schedule ADD extension text null; ");
			db.execSQL("ALTER TABLE schedule ADD suuid text null; ");
			db.execSQL("ALTER TABLE schedule ADD scid integer default 0; ");
			new ScheduleSyncTask(this).execute();
		case 7:
			db.execSQL("create table if not exists group_message ( "
					+ "_id integer primary key, "
					+ // 消息id
					"calendarId integer, "
					+ // 日历id
					"type integer, "
					+ // 消息类型
					"message text, "
					+ // 消息
					"timeStamp integer, "
					+ // 发送时间
					"read integer default 0, "
					+ // 是否已读 0未读 1已读
					"extend text );"); // 扩展字段
			// Queued after group_message exists; deletes non-Google public and other calendars in
			// the background.
			new CalendarOrderTask(this).execute();
		case 8:
			// Same statement as in onCreate; the two copies must be edited together.
			db.execSQL("create table if not exists group_calendar_table ( "
							+ "_id integer primary key autoincrement, "
							+ // 日程id
							"calendar_id integer not null, "
							+ // 所属日历
							"owner_id integer not null, "
							+ // 所属人
							"created integer not null, "
							+ // 创建时间
							"modified integer not null, "
							+ // 修改时间
							"start_time integer not null, "
							+ // 开始时间
							"timezone text null, "
							+ // 时区
							"duration integer null, "
							+ // 持续时间
							"allday_event integer default 0, "
							+ // 全天日程
							"access_type integer default 0, "
							+ // 访问权限
							"status_busy integer, "
							+ // 日程状态
							"title text, "
							+ // 日程标题
							"location text default null, "
							+ // 地点
							"description text null, "
							+ // 描述
							"url text default null, "
							+ // 链接url
							"check_completed integer default 0, "
							+ // 是否check
							"completed integer default 0, "
							+ // 是否已完成
							"repeat_type integer default 0, "
							+ // 重复类型
							"repeat_finished integer default 0, "
							+ // 已完成重复次数
							"repeat_stop_time integer null, "
							+ // 重复停止时间
							"repeat_count integer null, "
							+ // 重复次数
							"repeat_frequency integer null, "
							+ // 重复频率
							"repeat_month text null, "
							+ // 重复月
							"repeat_monthday text null, "
							+ // 重复月日
							"repeat_day text null, "
							+ // 重复周
							"repeat_weekno text null, "
							+ // 第几周
							"repeat_yearday text null, "
							+ // 年日
							"calendar_type text not null, "
							+ // 日历类型
							"uuid text not null, "
							+ // 唯一id
							"sync_state text null, "
							+ // 同步状态
							"extension text null, "
							+ // 扩展字段
							"suuid text null, "
							+ // 源日程uuid
							"scid integer default 0 " // 源日程所属日历
							+ ");");
		case 9:
			// Final step, reaching the version 10 layout that onCreate builds.
			db.execSQL("ALTER TABLE schedule_alarm ADD schedule_time text null; ");
		// An oldVersion outside 1 to 9 matches no case and leaves the schema unchanged.
		default:
			break;
		}
	}

}
