/*
 * Holds the details of a failed HTTP request: a numeric code, a message and an arbitrary context
 * object. The two static factories fill in the server and network error codes.
 */
package com.zensatra.common.net;

import android.text.TextUtils;

public class HttpClientError {
    //服务器错误
    public static final int CODE_SERVER_ERROR = 10001;
    //网络错误
    public static final int CODE_NET_ERROR = 10002;




    /**
     * The factories set this to 10001 or 10002, while the constructor accepts any int.
     */
    public int code;
    public String messages;
    public Object context;

    public static final HttpClientError serverError(Object context){
        return new HttpClientError(CODE_SERVER_ERROR,"Server error",context);
    }

    public static final HttpClientError netError(Object context){
        return new HttpClientError(CODE_NET_ERROR,"net error",context);
    }

    @Override
    public String toString() {
        // Returns "messages:" followed by the text, or an empty string when messages is null or
        // empty. Code and context are not included.
        StringBuilder stringBuilder = new StringBuilder(1024);
        if(!TextUtils.isEmpty(messages)){
            stringBuilder.append("messages:"+messages);
        }
        return stringBuilder.toString();
    }

    public HttpClientError(int code, String messages, Object context) {
        this.code = code;
        this.messages = messages;
        this.context = context;
    }
}
