/*
 * Provides one shared DataBasic that holds user counters, a last-send time and the latest region
 * and family message details, each saved through SPUtils under a fixed key. Every setter writes
 * the value through SPUtils and then into its field. Every getter returns the field, reloading it
 * from SPUtils only while it still holds 0, null or an empty value, so the first read after
 * startup fills the cache. getInstance must be called with a Context before any accessor, because
 * every SPUtils call uses the last Context it was given.
 */
package com.mirenor.mclibrary.app;

import android.content.Context;
import android.text.TextUtils;

import com.mirenor.mclibrary.utils.currency.SPUtils;

/**
 * 基础数据
 */

public class DataBasic {

    /**
     * Shared by every accessor and replaced on each getInstance call, so storage always goes
     * through the most recent caller's Context.
     */
    private static Context mContext;
    private static DataBasic instance;
    /**
     * In-memory copies of the stored values, where 0 means not yet loaded; a value that really is
     * stored as 0 is therefore read from storage again on every get.
     */
    private int regionMessageUnread, regionLastMessageType, familyLastMessageType, userReceiveNumber;
    private long sendMessageTime;
    /**
     * These follow the same caching rule as the ints: a null or empty field makes the matching
     * getter reload from storage.
     */
    private String showRegionLastMessageId,regionLastMessageId, regionLastMessageContent, regionLastMessageNikeName,
            familyMessageFilePath, familyLastMessageId, familyLastMessageContent, familyLastMessageNikeName;

    private DataBasic() {
    }

    /**
     * Double-checked locking builds the single instance once, even if threads race on the first
     * call, while the Context is replaced outside the lock on every call.
     */
    public static DataBasic getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            synchronized (DataBasic.class) {
                if (instance == null) {
                    instance = new DataBasic();
                }
            }
        }
        return instance;
    }


    /**
     * 设置用户抢红包的数量
     */
    public void setUserReceiveNumber(int number) {
        // The stored value and the cached field are kept equal, so a later getter returns the
        // field directly unless it is 0.
        SPUtils.saveInt(mContext, "user_receive_number", number);
        this.userReceiveNumber = number;
    }

    /**
     * 获取用户抢红包的数量
     */
    public int getUserReceiveNumber() {
        if (userReceiveNumber == 0) {
            // Example: after a fresh start the field is 0, so the first call reads
            // user_receive_number and falls back to 0 if nothing was saved.
            userReceiveNumber = SPUtils.getInt(mContext, "user_receive_number", 0);
        }
        return userReceiveNumber;
    }

    /**
     * 设置用户上次发送红包的时间
     */
    public void setSendMessageTime(long time) {
        SPUtils.saveLong(mContext, "user_send_message_time", time);
        this.sendMessageTime = time;
    }

    /**
     * 获取用户上次发送红包的时间
     */
    public long getSendMessageTime() {
        if (sendMessageTime == 0) {
            // The long field follows the same rule, so a saved time of 0 cannot be told apart from
            // unloaded and is reread on each call.
            sendMessageTime = SPUtils.getLong(mContext, "user_send_message_time", 0);
        }
        return sendMessageTime;
    }


    /**
     * 设置用户区域未读消息
     */
    public void setRegionMessageUnread(int unread) {
        SPUtils.saveInt(mContext, "user_region_message_unread", unread);
        this.regionMessageUnread = unread;
    }

    /**
     * 获取用户区域未读消息
     */
    public int getRegionMessageUnread() {
        if (regionMessageUnread == 0) {
            // A count of 0, such as after setRegionMessageUnread(0), is fetched from storage again
            // on every read.
            regionMessageUnread = SPUtils.getInt(mContext, "user_region_message_unread", 0);
        }
        return regionMessageUnread;
    }

    /**
     * 显示区域页面最新消息的ID
     */
    public void setShowRegionLastMessageId(String messageId) {
        SPUtils.saveString(mContext, "show_user_region_last_message_id", messageId);
        this.showRegionLastMessageId = messageId;
    }

    /**
     * 显示区域页面最新消息的ID
     */
    public String getShowRegionLastMessageId() {
        // TextUtils.isEmpty covers both the field's initial null and an empty value, so either one
        // causes a lookup.
        if (TextUtils.isEmpty(showRegionLastMessageId)) {
            showRegionLastMessageId = SPUtils.getString(mContext, "show_user_region_last_message_id", "");
        }
        return showRegionLastMessageId;
    }

    /**
     * 区域页面最新消息的ID
     */
    public void setRegionLastMessageId(String messageId) {
        SPUtils.saveString(mContext, "user_region_last_message_id", messageId);
        this.regionLastMessageId = messageId;
    }

    /**
     * 区域页面最新消息的ID
     */
    public String getRegionLastMessageId() {
        if (TextUtils.isEmpty(regionLastMessageId)) {
            // With no saved ID the fallback is empty, so the field stays empty and storage is read
            // again on the next call.
            regionLastMessageId = SPUtils.getString(mContext, "user_region_last_message_id", "");
        }
        return regionLastMessageId;
    }

    /**
     * 区域最新的消息类型
     */
    public void setRegionLastMessageType(int type) {
        SPUtils.saveInt(mContext, "user_region_last_message_type", type);
        this.regionLastMessageType = type;
    }

    /**
     * 区域最新的消息类型
     */
    public int getRegionLastMessageType() {
        if (regionLastMessageType == 0) {
            // The fallback here is 1 rather than 0, so when nothing is stored the type reads as 1,
            // the field stops being 0 and later calls skip storage.
            regionLastMessageType = SPUtils.getInt(mContext, "user_region_last_message_type", 1);
        }
        return regionLastMessageType;
    }

    /**
     * 区域最新消息内容
     */
    public void setRegionLastMessageContent(String content) {
        SPUtils.saveString(mContext, "user_region_last_message_content", content);
        this.regionLastMessageContent = content;
    }

    /**
     * 区域最新消息内容
     */
    public String getRegionLastMessageContent() {
        if (TextUtils.isEmpty(regionLastMessageContent)) {
            // Unlike the ID and nickname getters, this getter falls back to a fixed non-empty
            // placeholder text.
            regionLastMessageContent = SPUtils.getString(mContext, "user_region_last_message_content", "红包福利官:欢迎来到红包群！");
        }
        return regionLastMessageContent;
    }

    /**
     * 区域最新消息用户昵称
     */
    public void setRegionLastMessageNikeName(String name) {
        SPUtils.saveString(mContext, "user_region_last_message_nike_name", name);
        this.regionLastMessageNikeName = name;
    }

    /**
     * 区域最新消息用户昵称
     */
    public String getRegionLastMessageNikeName() {
        if (TextUtils.isEmpty(regionLastMessageNikeName)) {
            regionLastMessageNikeName = SPUtils.getString(mContext, "user_region_last_message_nike_name", "");
        }
        return regionLastMessageNikeName;
    }

    /**
     * 家族消息控制信息存放文件路径
     */
    public void setFamilyMessageFilePath(String filePath) {
        // Only the path string is stored; nothing here checks that the file exists.
        SPUtils.saveString(mContext, "user_family_message_file_path", filePath);
        this.familyMessageFilePath = filePath;
    }

    /**
     * 家族消息控制信息存放文件路径
     */
    public String getFamilyMessageFilePath() {
        if (TextUtils.isEmpty(familyMessageFilePath)) {
            familyMessageFilePath = SPUtils.getString(mContext, "user_family_message_file_path", "");
        }
        return familyMessageFilePath;
    }

    /**
     * 家族页面最新消息的ID
     */
    public void setFamilyLastMessageId(String messageId) {
        SPUtils.saveString(mContext, "user_family_last_message_id", messageId);
        this.familyLastMessageId = messageId;
    }

    /**
     * 家族页面最新消息的ID
     */
    public String getFamilyLastMessageId() {
        if (TextUtils.isEmpty(familyLastMessageId)) {
            // Same empty fallback as the region ID getter, so it keeps rereading storage until an
            // ID is saved.
            familyLastMessageId = SPUtils.getString(mContext, "user_family_last_message_id", "");
        }
        return familyLastMessageId;
    }

    /**
     * 家族最新的消息类型
     */
    public void setFamilyLastMessageType(int type) {
        SPUtils.saveInt(mContext, "user_family_last_message_type", type);
        this.familyLastMessageType = type;
    }

    /**
     * 家族最新的消息类型
     */
    public int getFamilyLastMessageType() {
        if (familyLastMessageType == 0) {
            // Uses the same fallback of 1 as the region type getter.
            familyLastMessageType = SPUtils.getInt(mContext, "user_family_last_message_type", 1);
        }
        return familyLastMessageType;
    }

    /**
     * 家族最新消息内容
     */
    public void setFamilyLastMessageContent(String content) {
        SPUtils.saveString(mContext, "user_family_last_message_content", content);
        this.familyLastMessageContent = content;
    }

    /**
     * 家族最新消息内容
     */
    public String getFamilyLastMessageContent() {
        if (TextUtils.isEmpty(familyLastMessageContent)) {
            // Falls back to a fixed placeholder that differs from the region content default.
            familyLastMessageContent = SPUtils.getString(mContext, "user_family_last_message_content", "群内最新消息");
        }
        return familyLastMessageContent;
    }

    /**
     * 家族最新消息用户昵称
     */
    public void setFamilyLastMessageNikeName(String name) {
        SPUtils.saveString(mContext, "user_family_last_message_nike_name", name);
        this.familyLastMessageNikeName = name;
    }

    /**
     * 家族最新消息用户昵称
     */
    public String getFamilyLastMessageNikeName() {
        if (TextUtils.isEmpty(familyLastMessageNikeName)) {
            // With an empty fallback, this getter rereads storage on every call until a nickname
            // is saved.
            familyLastMessageNikeName = SPUtils.getString(mContext, "user_family_last_message_nike_name", "");
        }
        return familyLastMessageNikeName;
    }


}
