/*
 * Plain data holder for one group chat message; every field has a getter and a setter except
 * openid, which is read-only.
 */
package com.example.basemode.entity;

/**
 * One chat message of the region or family group.
 * type: 1 text, 2 emoji, 3 image, 4 red packet, 5 task card; selfOrOther: 1 own, 2 others.
 */
public class MessageEntity {
    private String id;
    private String openid; //发送者
    private String nickName;
    private String userIcon;
    private String content; //文字、表情串、图片地址或红包文字
    /**
     * Values outside the listed codes are not rejected; whatever is set is stored as is.
     */
    private int type;
    /**
     * A message never given a value keeps the int default 0, which is neither own nor others.
     */
    private int selfOrOther;
    /**
     * False until setRead(true) is called.
     */
    private boolean read; //红包是否已打开

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSelfOrOther() {
        return selfOrOther;
    }

    public void setSelfOrOther(int selfOrOther) {
        this.selfOrOther = selfOrOther;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
