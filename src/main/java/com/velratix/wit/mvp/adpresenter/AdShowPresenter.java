/*
 * Requests the start-page ad and hands the outcome to AdShowView: the entity on success, or a
 * logged message followed by onGetAdShowError on failure. The activity, view and API are fixed at
 * construction.
 */
package com.velratix.wit.mvp.adpresenter;

import android.app.Activity;

import com.velratix.wit.entity.AdEntity;
import com.velratix.wit.mvp.startpage.StartPageApi;
import com.velratix.wit.mvp.adview.AdShowView;
import com.ljy.devring.DevRing;
import com.ljy.devring.e.e;
import com.ljy.devring.f.f;
import com.ljy.devring.http.support.a.a_2;
import com.ljy.devring.http.support.throwable.HttpThrowable;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class AdShowPresenter {
    private StartPageApi api;
    private AdShowView view;
    private Activity activity;

    public AdShowPresenter(Activity activity, AdShowView view, StartPageApi api) {
        this.activity = activity;
        this.view = view;
        this.api = api;
    }

    public void loadAd() {
        a_2<AdEntity> callback = new a_2<AdEntity>() {

            @Override
            public void a(AdEntity result) {
                view.onGetAdShowViewSucceed(result);
            }

            @Override
            public void a(HttpThrowable t) {
                e.d(""+t.getMessage());
                view.onGetAdShowError();
            }

        };

        // The activity and RxLifecycle's ActivityEvent.DESTROY are passed through f.a along with
        // the request and callback.
        DevRing.h().a(api.fetchStartPage(), callback, f.a(activity, ActivityEvent.DESTROY), false, 0, 0);
    }

}
