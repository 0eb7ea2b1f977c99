/*
 * Receives the numeric result of a push-token request.
 */
package com.velratix.wit.mvp.push.huawei.agent.handler;

/**
 * The result of a token request: only a result code (0 = the request went out); the token itself
 * arrives at HuaweiPushRevicer.onToken.
 */
public interface GetTokenHandler {
    void onResult(int code);
}
