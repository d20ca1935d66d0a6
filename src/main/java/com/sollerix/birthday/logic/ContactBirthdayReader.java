/*
 * Collects contact birthdays from the Android contacts provider as rows of display name, date
 * string and calendar type. Three queries on ContactsContract.Data each build a map from
 * raw_contact_id to the date in data1. Birthday-type events are labelled "S"; other-type events
 * and rows of a separate lunar-birthday mimetype are both labelled "L". A fourth query walks name
 * rows ordered by raw_contact_id and emits one row for each map holding that id, in the order
 * solar, other, lunar. Date strings are passed on exactly as the provider stores them.
 */
package com.sollerix.birthday.logic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 联系人生日读取器类，用于从系统联系人中读取生日信息
 *
 * 此类是生日提醒功能的重要组成部分，主要负责：
 * 1. 从系统联系人中读取生日信息
 * 2. 处理公历和农历生日的读取
 * 3. 处理其他类型事件的读取
 * 4. 提供单例模式的实例访问
 * 5. 管理与系统联系人的数据交互
 */
public class ContactBirthdayReader
{
    /**
     * 单例模式实例
     */
    private static ContactBirthdayReader instance = null;

    /**
     * ContentResolver 实例，用于访问系统联系人数据库
     */
    private ContentResolver resolver;

    /**
     * 私有构造函数，实现单例模式
     * @param context 应用上下文
     */
    private ContactBirthdayReader(Context context)
    {
        // Only the ContentResolver is kept, taken from the first context given to getInstance;
        // later contexts are ignored.
        resolver = context.getContentResolver();
    }

    /**
     * 获取单例实例
     * @param context 应用上下文
     * @return ContactBirthdayReader 单例实例
     */
    public static ContactBirthdayReader getInstance(Context context)
    {
        if (instance == null)
            instance = new ContactBirthdayReader(context);
        return instance;
    }

    /**
     * 截断过长的联系人姓名
     * @param name 原始姓名
     * @return 截断后的姓名
     */
    private String truncateName(String name)
    {
        // Names of 50 or more characters are cut to their first 50; null passes through unchanged.
        if (name != null && name.length() >= 50)
        {
            return name.substring(0, 50);
        }
        return name;
    }

    /**
     * 获取所有生日事件
     * @return 一个哈希映射，键为联系人ID，值为生日日期字符串
     */
    private Map<Integer, String> getBirthdayEvents()
    {
        Map<Integer, String> birthdayHash = new HashMap<Integer, String>();
        Uri uri = ContactsContract.Data.CONTENT_URI;

        // data2 holds the event type, where 3 is ContactsContract's Event.TYPE_BIRTHDAY, and data1
        // holds the event's start date.
        Cursor cursor = resolver.query(uri, null,
                "mimetype='vnd.android.cursor.item/contact_event' and data2='3'", null, null);

        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                int id = cursor.getInt(cursor.getColumnIndex("raw_contact_id"));
                String birthday = cursor.getString(cursor.getColumnIndex("data1"));
                // Empty dates are skipped; when a raw contact has several such rows, the last one
                // read overwrites the earlier ones in the map.
                if (birthday != null && !birthday.equals(""))
                    birthdayHash.put(id, birthday);
            }
            cursor.close();
        }
        return birthdayHash;
    }

    /**
     * 获取所有其他类型的事件
     * @return 一个哈希映射，键为联系人ID，值为事件日期字符串
     */
    private Map<Integer, String> getOtherEvents()
    {
        Map<Integer, String> birthdayHash = new HashMap<Integer, String>();
        Uri uri = ContactsContract.Data.CONTENT_URI;

        // Type 2 is Event.TYPE_OTHER; getContactBirthdays labels these dates as lunar.
        Cursor cursor = resolver.query(uri, null,
                "mimetype='vnd.android.cursor.item/contact_event' and data2='2'", null, null);

        while (cursor.moveToNext())
        {
            int id = cursor.getInt(cursor.getColumnIndex("raw_contact_id"));
            String birthday = cursor.getString(cursor.getColumnIndex("data1"));
            if (birthday != null && !birthday.equals(""))
                birthdayHash.put(id, birthday);
        }
        cursor.close();
        return birthdayHash;
    }

    /**
     * 获取所有农历生日
     * @return 一个哈希映射，键为联系人ID，值为农历生日信息
     */
    private Map<Integer, String> getLunarBirthdays()
    {
        Map<Integer, String> birthdayHash = new HashMap<Integer, String>();
        Uri uri = ContactsContract.Data.CONTENT_URI;

        // Reads rows of a separate lunar-birthday mimetype with data2 of 0, with the same
        // raw_contact_id keys and empty-date filtering as above.
        Cursor cursor = resolver.query(uri, null,
                "mimetype='vnd.com.miui.cursor.item/lunarBirthday' and data2='0'", null, null);

        while (cursor.moveToNext())
        {
            int id = cursor.getInt(cursor.getColumnIndex("raw_contact_id"));
            String birthday = cursor.getString(cursor.getColumnIndex("data1"));
            if (birthday != null && !birthday.equals(""))
                birthdayHash.put(id, birthday);
        }
        cursor.close();
        return birthdayHash;
    }

    /**
     * 从联系人中读取生日信息
     * @return 一个列表，每个元素是一个包含联系人姓名、生日和历法类型的数组
     */
    public List<String[]> getContactBirthdays()
    {
        List<String[]> birthdayList = new ArrayList<String[]>();

        // 获取公历生日
        Map<Integer, String> birthdayHash = getBirthdayEvents();
        Set<Integer> ids = birthdayHash.keySet();

        // 获取农历生日
        Map<Integer, String> lunarBirthdayHash = getOtherEvents();
        Set<Integer> lunarIds = lunarBirthdayHash.keySet();

        // 获取xiaomi农历生日
        Map<Integer, String> xiaomi_lunarBirthdayHash = getLunarBirthdays();
        Set<Integer> xiaomi_lunarIds = xiaomi_lunarBirthdayHash.keySet();

        // 遍历所有联系人，检查是否有生日信息
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, null,
                "mimetype='vnd.android.cursor.item/name'", null, "raw_contact_id");

        // Name rows come sorted by raw_contact_id, so output is grouped per raw contact; on these
        // rows data1 is the display name.
        if (cursor != null)
        {
            try
            {
                while (cursor.moveToNext())
                {
                    int id = cursor.getInt(cursor.getColumnIndex("raw_contact_id"));

                    // 检查是否有公历生日
                    for (Iterator<Integer> it = ids.iterator(); it.hasNext();)
                    {
                        Integer contactId = it.next();
                        // Each name row scans the whole key set, so the work grows as name rows
                        // times dated contacts; a raw contact with two name rows yields its dates
                        // twice.
                        if (id == contactId.intValue())
                        {
                            birthdayList.add(new String[]
                            {
                                    truncateName(cursor.getString(cursor
                                            .getColumnIndex("data1"))),
                                    birthdayHash.get(contactId), "S"
                            });
                        }
                    }

                    // 检查是否有农历生日
                    for (Iterator<Integer> it = lunarIds.iterator(); it.hasNext();)
                    {
                        Integer contactId = it.next();
                        if (id == contactId.intValue())
                        {
                            birthdayList.add(new String[]
                            {
                                    truncateName(cursor.getString(cursor
                                            .getColumnIndex("data1"))),
                                    lunarBirthdayHash.get(contactId), "L"
                            });
                        }
                    }

                    // 检查是否有小米农历生日
                    for (Iterator<Integer> it = xiaomi_lunarIds.iterator(); it.hasNext();)
                    {
                        Integer contactId = it.next();
                        if (id == contactId.intValue())
                        {
                            birthdayList.add(new String[]
                            {
                                    truncateName(cursor.getString(cursor
                                            .getColumnIndex("data1"))),
                                    xiaomi_lunarBirthdayHash.get(contactId), "L"
                            });
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // A failure while reading stops the loop; the rows gathered so far are still
                // returned, and the cursor is closed in finally.
                e.printStackTrace();
            }
            finally
            {
                cursor.close();
            }
        }

        // The list is empty when the name query returns null or no contact has a date.
        return birthdayList;
    }
}
