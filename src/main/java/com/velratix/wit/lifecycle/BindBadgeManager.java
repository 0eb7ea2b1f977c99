/*
 * Fetches the badge count when its owner's lifecycle is created and shows it through BadgeUtils,
 * tying the request to the tag "badge". The constructor registers the manager as an observer, so
 * the two annotated methods run on ON_CREATE and ON_DESTROY, and the same tag goes to
 * DevRing.h().a on destroy.
 */
package com.velratix.wit.lifecycle;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.velratix.wit.entity.BadgeEntity;
import com.velratix.wit.mvp.ApiSecurity;
import com.velratix.wit.mvp.badge.count.BadgeCountApi;
import com.velratix.wit.util.BadgeUtils;
import com.ljy.devring.DevRing;
import com.ljy.devring.e.e;
import com.ljy.devring.http.support.a.a_2;
import com.ljy.devring.http.support.throwable.HttpThrowable;

import java.util.HashMap;

/**
 *   Lifecycle：获取界面组件的生命周期
 *   LifecycleObserver：观察者模式
 *       生命事件：OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
 *   LifecycleOwner：被观察的对象的接口类
 */

public class BindBadgeManager implements LifecycleObserver {

    private final LifecycleOwner owner;

    public BindBadgeManager(LifecycleOwner owner) {
        this.owner = owner;
        // An observer added after the owner is already created still receives the ON_CREATE it
        // missed, so the fetch runs either way.
        owner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void onStartBadge(){
        e.b("获取徽章启动：onStartBadge");
        a_2<BadgeEntity> callback=new a_2<BadgeEntity>() {
            @Override
            public void a(BadgeEntity badgeEntity) {
                // The owner is cast to Context, so the owner must be a Context or that cast
                // throws.
                e.b(""+ com.alibaba.fastjson.JSON.toJSONString(badgeEntity));
                // the owner is the activity that created this manager
                BadgeUtils.setBadgeCount((Context) owner, badgeEntity.getCount());
            }

            @Override
            public void a(HttpThrowable httpThrowable) {

            }
        };
        // This tag must match the one passed on destroy.
        DevRing.h().a(
                new BadgeCountApi().selectCount(ApiSecurity.addCommonParams(true, new HashMap<String, String>()))
                , callback
                , "badge"
        );
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroyBadge(){
        e.b("");
        DevRing.h().a("badge");
    }

}
