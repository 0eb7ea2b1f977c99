/*
 * Checks for a newer version: the request from VersionRepository is subscribed with an observer
 * that forwards a successful VersionEntity to UpdateView.onUpdateViewSucceed.
 */
package com.velratix.wit.mvp.update.presenter;

import android.app.Activity;

import com.velratix.wit.entity.VersionEntity;
import com.velratix.wit.mvp.update.repository.VersionRepository;
import com.velratix.wit.mvp.update.view.UpdateView;
import com.ljy.devring.DevRing;
import com.ljy.devring.f.f;
import com.ljy.devring.http.support.throwable.HttpThrowable;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 *  检查更新业务类
 */
public class UpdatePresenter {

    private Activity activity;
    private UpdateView updateView;
    private VersionRepository versionRepository;

    public UpdatePresenter(Activity activity, UpdateView updateView, VersionRepository versionRepository) {
        this.activity = activity;
        this.updateView = updateView;
        this.versionRepository = versionRepository;
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        //获取观察者Observer
        com.ljy.devring.http.support.a.a_2 observer = new com.ljy.devring.http.support.a.a_2<VersionEntity>() {
            @Override
            public void a(VersionEntity entity) {
                updateView.onUpdateViewSucceed(entity);
            }

            // Failures are swallowed: no view method is called, so the view hears nothing when the
            // check fails.
            @Override
            public void a(HttpThrowable throwable) {

            }
        };
        // The third argument is built from the activity and RxLifecycle's ActivityEvent.DESTROY.
        // requestVersion returns a raw Observable, so nothing at compile time ties its items to
        // VersionEntity.
        DevRing.h().a(versionRepository.requestVersion(), observer, f.a(activity, ActivityEvent.DESTROY));
    }
}
