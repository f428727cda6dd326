package com.example.netkreport.http.security;

import com.xyz.event.encrypt.HttpConnectManager;

/**
 * 单次请求的加解密：构造时生成随机 AES 密钥，请求头带密钥，请求体与响应体用同一密钥加解密。
 * The app's requests use the event library's protocol as it is.
 */
public class DecryptManager extends HttpConnectManager {
}
