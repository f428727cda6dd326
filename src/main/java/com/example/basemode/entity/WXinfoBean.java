/*
 * Holds profile and token fields as public mutable members with no accessors.
 */
package com.example.basemode.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so instances can go through Java object serialization. This works only
 * if the runtime List held in privilege is serializable too.
 */
public class WXinfoBean implements Serializable {

    public String city;
    public String country;
    public String headimgurl;
    public String nickname;
    public String openid;
    public String province;
    public int sex;
    public String unionid;
    public String access_token;
    /**
     * Kept as a String rather than a number, so callers parse it before doing arithmetic.
     */
    public String expires_in;
    public String refresh_token;
    public String scope;
    public List<String> privilege;
}
