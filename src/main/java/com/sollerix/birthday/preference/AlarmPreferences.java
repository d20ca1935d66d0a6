package com.sollerix.birthday.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 生日提醒偏好设置类，用于管理生日提醒相关的配置
 *
 * 此类封装了生日提醒功能的偏好设置管理，主要负责：
 * 1. 管理生日提醒开关状态
 * 2. 提供对SharedPreferences的访问
 */
public class AlarmPreferences {
    /**
     * SharedPreferences实例，用于存储和检索偏好设置
     */
    private SharedPreferences prefs;

    /**
     * 构造函数
     * @param context 应用上下文，用于获取SharedPreferences
     */
    public AlarmPreferences(Context context) {
        // 获取名为"birthday_preference"的SharedPreferences实例
        prefs = context.getSharedPreferences("birthday_preference",
                Context.MODE_PRIVATE);
    }

    /**
     * 检查生日提醒功能是否启用
     * @return 如果生日提醒功能启用返回true，否则返回false
     */
    public boolean isBirthdayAlarmEnabled() {
        // 从SharedPreferences中读取birthday_alarm键对应的布尔值，默认为true
        return prefs.getBoolean("birthday_alarm", true);
    }
}
