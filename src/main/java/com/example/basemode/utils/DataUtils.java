/*
 * Static helpers for chat data from three sources: a message list stored as JSON, a family chat
 * script file whose path comes from DataBasic, and a default-message JSON asset. The paging read
 * walks the stored list from its last element backwards and returns results in stored order. The
 * family readers put the current user's nickname in place of the XXX placeholder and mark messages
 * sent by the placeholder as the user's own. The emoji table is rebuilt on each request.
 */
package com.example.basemode.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.example.basemode.R;
import com.example.basemode.entity.EmojiEntity;
import com.example.basemode.entity.MessageEntity;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.manager.UserManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirenor.mclibrary.app.DataBasic;
import com.mirenor.mclibrary.utils.LogUtils;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.mirenor.mclibrary.utils.currency.FileUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataUtils {

    private static List<EmojiEntity> emojiEntities;
    /**
     * Clears and refills one shared static list on every call, so lists returned earlier change
     * too; it always ends with 25 entries pairing emoji_1..emoji_25 with codes [:1]..[:25].
     */
    public static List<EmojiEntity> getEmojiEntities(){
        if (emojiEntities==null) {
            emojiEntities = new ArrayList<>();
        }
        emojiEntities.clear();
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_1, "[:1]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_2, "[:2]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_3, "[:3]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_4, "[:4]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_5, "[:5]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_6, "[:6]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_7, "[:7]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_8, "[:8]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_9, "[:9]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_10, "[:10]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_11, "[:11]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_12, "[:12]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_13, "[:13]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_14, "[:14]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_15, "[:15]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_16, "[:16]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_17, "[:17]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_18, "[:18]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_19, "[:19]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_20, "[:20]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_21, "[:21]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_22, "[:22]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_23, "[:23]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_24, "[:24]"));
        emojiEntities.add(new EmojiEntity(R.drawable.emoji_25, "[:25]"));
        return emojiEntities;
    }

    /*
     * 下拉刷新追加数据进去
     * @param item  集合
     * */
    public static void putAddMessageList(List<MessageEntity> item) {
        if (item == null) {
            return;
        }
        if (item.isEmpty()) {
            return;
        }
        try {
            List<MessageEntity> entities = getAllMessageList();

            // Only the stored list is trimmed, to its last 1000 entries, before the merge; e.g.
            // 1005 stored plus 10 new removes 5 and saves 1010.
            if (entities.size() > 1000) {
                int excess = entities.size() - 1000;
                for (int i = 0; i < excess; i++) {
                    entities.remove(0);
                }
            }
            // Stored messages go before the new batch, so the saved list keeps its old order with
            // the new items at the end.
            item.addAll(0, entities);
            SpMmkv.remove("mmkv_message_list_content");
            SpMmkv.put("mmkv_message_list_content", item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 刷新数据更新
     * @param item  集合
     * */
    public static void putUpDataMessageList(List<MessageEntity> item) {
        // A null or empty list leaves the stored messages untouched; otherwise item replaces them
        // entirely.
        if (item == null) {
            return;
        }
        if (item.isEmpty()) {
            return;
        }
        try {
            SpMmkv.remove("mmkv_message_list_content");
            LogUtils.e("ChatGroupMessageActivit", "删除之后的消息数量==" + getAllMessageList().size());
            SpMmkv.put("mmkv_message_list_content", item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *
     * 打开页面时获取数据
     * @param start  开始id
     * */
    public static List<MessageEntity> getMultipleItemData(String start, boolean isStartFirst) {
        List<MessageEntity> entities = new ArrayList<>();
        String data = SpMmkv.getString("mmkv_message_list_content");
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            List<MessageEntity> item = gson.fromJson(data, new TypeToken<List<MessageEntity>>() {
            }.getType());
            // 限制上拉的页数
            boolean isCollecting = false;
            // Walks backwards from the last stored message. With an empty start it collects from
            // the first message visited, up to 78. Otherwise it skips until the message whose id
            // equals start, then collects that one and the ones before it, up to 20. If start is
            // not found, the result is empty.
            for (int i = item.size() - 1; i >= 0; i--) {
                MessageEntity messageEntity = item.get(i);
                int limit = 20;
                if (TextUtils.isEmpty(start)) {
                    isCollecting = true;
                    //第一次加载78条数据
                    limit = 78;
                }
                if (!TextUtils.isEmpty(start)) {
                    //获取到想要的id去掉之前的id
                    if (messageEntity.getId().equals(start)) {
                        isCollecting = true;
                    }
                }
                if (isCollecting) {
                    entities.add(messageEntity);
                }
                // The start message counts toward the limit, so with isStartFirst the later
                // removal leaves 19.
                if (entities.size() == limit) {
                    break;
                }
            }


        }
        // isStartFirst drops the start message itself, which is the first one collected.
        if (isStartFirst) {
            // With an empty start, the message dropped is the last stored one.
            if (!entities.isEmpty()) {
                //去掉本身
                entities.remove(0);
            }
        }
        // Reversal turns the backwards collection back into stored order.
        Collections.reverse(entities);
        return entities;
    }


    /*
     * 获取全部数据
     * */
    public static List<MessageEntity> getAllMessageList() {
        // Starts as a new empty list, so callers get an empty result, not null, when nothing is
        // stored.
        List<MessageEntity> entities = new ArrayList<>();
        String data = SpMmkv.getString("mmkv_message_list_content");
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            entities = gson.fromJson(data, new TypeToken<List<MessageEntity>>() {
            }.getType());
        }
        return entities;
    }


    /**
     * 读取家族消息
     */
    public static List<MessageEntity> getFamilyMessage(Context context, String start) {
        // start must be non-null because equals is called on it; "93" is handled like an empty
        // start.
        if (start.equals("93")) {
            start = "";
        }
        List<MessageEntity> entities = new ArrayList<>();
        LogUtils.e("文件地址在==", DataBasic.getInstance(context).getFamilyMessageFilePath());
        if (TextUtils.isEmpty(DataBasic.getInstance(context).getFamilyMessageFilePath())) {
            return entities;
        }
        String json = FileUtils.readTextFile(DataBasic.getInstance(context).getFamilyMessageFilePath());
        if (TextUtils.isEmpty(json)) {
            return entities;
        }

        List<MessageEntity> item = GsonUtils.fromJson(json, new TypeToken<List<MessageEntity>>() {
        }.getType());
        boolean isCollecting = false;
        // Returns at most one message: the first one when start is empty, or the one right after
        // the message whose id equals start, since collecting turns on only after that message is
        // checked. If start is last or absent, nothing is returned.
        for (int i = 0; i < item.size(); i++) {
            MessageEntity messageEntity = item.get(i);
            messageEntity.setSelfOrOther(2);
            // Storage is read again only while no profile is cached.
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo != null) {
                //替换字符
                messageEntity.setContent(StringUtils.stringReplacement(messageEntity.getContent(), "XXX", userInfo.getNickName()));
                // A message sent by the XXX placeholder becomes the user's own: it gets their
                // nickname and icon, and selfOrOther 1 instead of 2.
                if (messageEntity.getNickName().equals("XXX")) {
                    messageEntity.setNickName(userInfo.getNickName());
                    messageEntity.setUserIcon(userInfo.getUserIcon());
                    messageEntity.setSelfOrOther(1);
                }
            }

            if (TextUtils.isEmpty(start)) {
                isCollecting = true;


            }
            if (isCollecting) {
                entities.add(messageEntity);
            }
            if (entities.size() == 1) {
                break;
            }

            if (!TextUtils.isEmpty(start)) {
                if (messageEntity.getId().equals(start)) {
                    isCollecting = true;

                }
            }
        }


        return entities;
    }

    /**
     * 显示聊天记录
     */
    public static List<MessageEntity> getShowFamilyMessage(Context context, String start) {
        LogUtils.e("消息", "获取消息！");
        if (!TextUtils.isEmpty(start)) {
            // "93" is mapped to "1" here, unlike getFamilyMessage, which maps it to empty.
            if (start.equals("93")) {
                start = "1";
            }
            LogUtils.e("最后消息ID", start);
        }
        List<MessageEntity> entities = new ArrayList<>();
        if (TextUtils.isEmpty(DataBasic.getInstance(context).getFamilyMessageFilePath())) {

            return entities;
        }
        String json = FileUtils.readTextFile(DataBasic.getInstance(context).getFamilyMessageFilePath());
        if (TextUtils.isEmpty(json)) {
            LogUtils.e("消息", "json空了！");
            return entities;
        }

        List<MessageEntity> item = GsonUtils.fromJson(json, new TypeToken<List<MessageEntity>>() {
        }.getType());

        // With no start, only the first scripted message is returned, with no placeholder
        // substitution.
        if (TextUtils.isEmpty(start)) {
            //第一次加载到底部
            entities.add(item.get(0));
            return entities;
        }


        for (int i = 0; i < item.size(); i++) {
            MessageEntity messageEntity = item.get(i);
            messageEntity.setSelfOrOther(2);
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo != null) {
                //替换字符
                messageEntity.setContent(StringUtils.stringReplacement(messageEntity.getContent(), "XXX", userInfo.getNickName()));
                if (messageEntity.getNickName().equals("XXX")) {
                    messageEntity.setNickName(userInfo.getNickName());
                    messageEntity.setUserIcon(userInfo.getUserIcon());
                    messageEntity.setSelfOrOther(1);
                }
            }
            entities.add(messageEntity);
            // Returns messages from the top through the one whose id equals start, inclusive; each
            // earlier one is marked read and the match is not, and with no match all are returned
            // and marked read.
            if (messageEntity.getId().equals(start)) {
                break;
            }
            //标记已查看的信息
            messageEntity.setRead(true);

        }

        return entities;
    }

    /*
     * 获取默认消息数据
     * @param context 上下文
     * */
    public static List<MessageEntity> getDefaultRegionMessage(Context context) {
        Type listType = new TypeToken<List<MessageEntity>>() {
        }.getType();//创建类型
        // An empty or unreadable asset gives an empty string, which Gson parses to null, so an
        // empty list is used instead.
        List<MessageEntity> entities = GsonUtils.fromJson(defaultRegionMessage(context), listType);//转码转成list
        if (entities == null) {
            entities = new ArrayList<>();
        }
        return entities;
    }

    /*
     * 获取assets 文件夹的数据
     * @param context 上下文
     * */
    private static String defaultRegionMessage(Context context) {
        StringBuilder city = new StringBuilder();
        try {
            //1.获取AssetManager
            AssetManager assetManager = context.getAssets();
            //2.通过AssetManager打开文件，内容在IO流中
            BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open("tc.json")));
            String line;
            // Lines are joined without separators, which JSON parsing does not need; on
            // IOException whatever was read so far is returned.
            while ((line = br.readLine()) != null) {
                city.append(line);
            }
            br.close();
        } catch (IOException e) {   //捕捉异常
            e.printStackTrace();
        }
        return city.toString();
    }

}
