/*
 * Receives fetched class details; it declares no callback for failure.
 */
package com.velratix.wit.mvp.classview;

import com.velratix.wit.entity.GetClassEntity;

public interface GetClassView {
    void onGetClassViewSucceed(GetClassEntity result);

}
