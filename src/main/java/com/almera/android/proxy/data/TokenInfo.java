/*
 * Holds an auth token and its expiry time, read by fastjson from the JSON keys key and
 * nullityTime. SafeInfoUtils compares the expiry with the offset-adjusted current millisecond time
 * and sends the token as the Authorization header.
 */
package com.almera.android.proxy.data;

import com.alibaba.fastjson.annotation.JSONField;

public class TokenInfo {
    // 过期时间
    @JSONField(name = "nullityTime")
    private long expireTime;
    //token
    @JSONField(name = "key")
    private String token;

    public long getExpireTime() {
        return expireTime;
    }

    public String getToken() {
        return token;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
