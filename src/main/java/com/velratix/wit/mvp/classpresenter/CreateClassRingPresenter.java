/*
 * Collects the fields of a new class ring into a map, sends it through ClassRingApi and tells
 * CreateClassRingView whether creation succeeded or failed.
 */
package com.velratix.wit.mvp.classpresenter;

import android.app.Activity;
import android.text.TextUtils;

import com.velratix.wit.entity.CreateClassRingEntity;
import com.velratix.wit.mvp.classapi.ClassRingApi;
import com.velratix.wit.mvp.classview.CreateClassRingView;
import com.ljy.devring.DevRing;
import com.ljy.devring.f.f;
import com.ljy.devring.http.support.a.a_2;
import com.ljy.devring.http.support.throwable.HttpThrowable;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

public class CreateClassRingPresenter {
    private Activity activity;
    private CreateClassRingView view;
    private ClassRingApi api;

    public CreateClassRingPresenter(Activity activity, CreateClassRingView view,ClassRingApi api) {
        this.activity = activity;
        this.view = view;
        this.api = api;
    }

    public void createClassRing(String content,String receiverId,String targetId,String informId,String attaArray,Boolean messageSetting) {
        Map<String, String> map = new HashMap<>();
        map.put("content",content);
        // messageSetting is unboxed here, so a null Boolean throws; true becomes "1" and false
        // becomes "0".
        map.put("messageSetting",messageSetting?"1":"0");
        map.put("receiverId",receiverId);
        map.put("targetId",targetId);
        map.put("informId",informId);
        // attaArray is sent only when it is neither null nor empty, whereas the other fields are
        // always put, even when null.
        if (!TextUtils.isEmpty(attaArray)) {
            map.put("attaArray",attaArray);
        }

        // Both overloads forward straight to the view, with no logging on failure.
        a_2<CreateClassRingEntity> callback = new a_2<CreateClassRingEntity>() {

            @Override
            public void a(CreateClassRingEntity result) {
                view.onCreateClassRingViewSucceed(result);
            }

            @Override
            public void a(HttpThrowable t) {
                view.onCreateClassRingViewError();
            }

        };

        // The activity and ActivityEvent.DESTROY go through f.a, as in the other presenters.
        DevRing.h().a(api.createClassRing(map), callback, f.a(activity, ActivityEvent.DESTROY));
    }

}
