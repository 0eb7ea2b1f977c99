/*
 * Sends JSON acknowledgements over the socket: errcode 0 with "ok", or errcode -1 with the error
 * text prefixed and an error index. A null socket makes either call send nothing.
 */
package com.velratix.wit.mvp.websocket;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.entity.WebSocketMsgResponse;

import okhttp3.WebSocket;

public class WebSocketResponses {
    public static void sendOkResponse(WebSocket webSocket) {

        WebSocketMsgResponse wsRes = new WebSocketMsgResponse();
        wsRes.setErrcode(0);
        wsRes.setErrmsg("ok");
        if (webSocket != null) {
            webSocket.send(JSON.toJSONString(wsRes));
        }

    }

    public static void sendErrorResponse(WebSocket webSocket, String errMsg, int errIndex) {
        WebSocketMsgResponse wsRes = new WebSocketMsgResponse();
        wsRes.setErrcode(-1);
        wsRes.setErrmsg("Android_family:" + errMsg);
        wsRes.setErrmsg_index(errIndex);
        if (webSocket != null) {
            webSocket.send(JSON.toJSONString(wsRes));
        }
    }


}
