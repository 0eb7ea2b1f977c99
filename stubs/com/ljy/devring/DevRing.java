// Stand-in for the DevRing framework's facade (com.ljy.devring.DevRing; DevRing is not served):
// hands on to the http (Retrofit/OkHttp/RxJava 2), image (Glide), bus (EventBus) and table managers.
package com.ljy.devring;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ljy.devring.a.a.f;
import com.ljy.devring.bus.BusManager;
import com.ljy.devring.db.GreenTableManager;
import com.ljy.devring.db.TableManagers;
import com.ljy.devring.http.HttpManager;
import com.ljy.devring.image.ImageManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Holds one http, image and bus manager for the whole process and, once init has registered its
 * activity callbacks, keeps a BehaviorSubject of lifecycle events for each activity that
 * implements f, made in onActivityCreated and dropped right after DESTROY. An activity created
 * before init gets no subject, so lifecycle returns null for it. Table managers come from
 * TableManagers, so a class never registered there gives null.
 */
public class DevRing {

    private static Application application;
    private static final HttpManager HTTP = new HttpManager();
    private static final ImageManager IMAGE = new ImageManager();
    private static final BusManager BUS = new BusManager();
    // One lifecycle subject per live activity that implements the activity contract (main thread only).
    private static final Map<Activity, BehaviorSubject<ActivityEvent>> LIFECYCLES = new HashMap<>();

    public static void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof f) {
                    LIFECYCLES.put(activity, BehaviorSubject.<ActivityEvent>create());
                }
                emit(activity, ActivityEvent.CREATE);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                emit(activity, ActivityEvent.START);
                if (activity instanceof f && ((f) activity).isUseEventBus()) {
                    BUS.register(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                emit(activity, ActivityEvent.RESUME);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                emit(activity, ActivityEvent.PAUSE);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                emit(activity, ActivityEvent.STOP);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                emit(activity, ActivityEvent.DESTROY);
                LIFECYCLES.remove(activity);
                if (activity instanceof f && ((f) activity).isUseEventBus()) {
                    BUS.unregister(activity);
                }
            }
        });
    }

    private static void emit(Activity activity, ActivityEvent event) {
        BehaviorSubject<ActivityEvent> subject = LIFECYCLES.get(activity);
        if (subject != null) {
            subject.onNext(event);
        }
    }

    /** The lifecycle events of an activity that implements the activity contract (null otherwise). */
    public static BehaviorSubject<ActivityEvent> lifecycle(Object activity) {
        return LIFECYCLES.get(activity);
    }

    public static Application application() {
        return application;
    }

    public static HttpManager configureHttp() {
        return HTTP;
    }

    public static void create() {
        HTTP.create();
    }

    public static HttpManager h() {
        return HTTP;
    }

    public static BusManager d() {
        return BUS;
    }

    public static ImageManager f() {
        return IMAGE;
    }

    public static <M> GreenTableManager<M, Long> a(Class<M> entityClass) {
        return TableManagers.get(entityClass);
    }

    public static <M> GreenTableManager<M, Long> tableManager(Class<M> entityClass) {
        return TableManagers.get(entityClass);
    }
}
