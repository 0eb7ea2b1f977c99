/*
 * Receives a presenter's loaded start-page ad, or notice that loading failed.
 */
package com.velratix.wit.mvp.adview;

import com.velratix.wit.entity.AdEntity;

public interface AdShowView {
    void onGetAdShowViewSucceed(AdEntity result);

    void onGetAdShowError();

}
