/*
 * Receives the outcome of creating a class ring: the created entity, or failure.
 */
package com.velratix.wit.mvp.classview;

import com.velratix.wit.entity.CreateClassRingEntity;

public interface CreateClassRingView {
    void onCreateClassRingViewSucceed(CreateClassRingEntity result);

    void onCreateClassRingViewError();

}
