/*
 * Supplies the version-check request as an untyped Observable from ApiService.getVersion(),
 * leaving subscription to the caller.
 */
package com.velratix.wit.mvp.update.repository;

import com.velratix.wit.mvp.ApiService;
import com.ljy.devring.DevRing;

import io.reactivex.Observable;

public class VersionRepository {
    public Observable requestVersion() {
        //获取ApiService
        return DevRing.h().a(ApiService.class).getVersion();
    }
}
