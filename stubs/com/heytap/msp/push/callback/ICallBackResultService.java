// Stand-in for OPPO (Heytap) push's ICallBackResultService (not served): the register result,
// code 0 = success.
package com.heytap.msp.push.callback;

/**
 * The real interface has more callbacks.
 */
public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);
}
