package com.velratix.wit.mvp.update.repository;

import com.velratix.wit.mvp.ApiService;
import com.ljy.devring.DevRing;

import io.reactivex.k;

public class VersionRepository {
    public k requestVersion() {
        //获取ApiService
        return DevRing.h().a(ApiService.class).getVersion();
    }
}
