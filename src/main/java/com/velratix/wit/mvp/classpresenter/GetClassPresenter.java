/*
 * Requests class details for one target id through ClassInfoApi and passes a successful result to
 * GetClassView.
 */
package com.velratix.wit.mvp.classpresenter;

import android.app.Activity;

import com.velratix.wit.entity.GetClassEntity;
import com.velratix.wit.mvp.classapi.ClassInfoApi;
import com.velratix.wit.mvp.classview.GetClassView;
import com.ljy.devring.DevRing;
import com.ljy.devring.f.f;
import com.ljy.devring.http.support.a.a_2;
import com.ljy.devring.http.support.throwable.HttpThrowable;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

public class GetClassPresenter {
    private Activity activity;
    private GetClassView view;
    private ClassInfoApi api;

    public GetClassPresenter(Activity activity, GetClassView view,ClassInfoApi api) {
        this.activity = activity;
        this.view = view;
        this.api = api;
    }

    public void fetchClass(String targetId) {
        Map<String, String> map = new HashMap<>();
        // The map holds only targetId; ClassInfoApi adds the cookie separately.
        map.put("targetId", targetId);

        a_2<GetClassEntity> callback = new a_2<GetClassEntity>() {

            @Override
            public void a(GetClassEntity result) {
                view.onGetClassViewSucceed(result);
            }

            // Failures are ignored: GetClassView has no error callback, so the view hears nothing
            // when the request fails.
            @Override
            public void a(HttpThrowable t) {
            }

        };

        // The activity and ActivityEvent.DESTROY are passed through f.a, as in the other
        // presenters.
        DevRing.h().a(api.fetchClassInfo(map), callback, f.a(activity, ActivityEvent.DESTROY));
    }


}
