/*
 * Builds the start-page request from ApiService with a fresh map holding one fixed entry; unlike
 * the class APIs, no cookie is sent.
 */
package com.velratix.wit.mvp.startpage;

import com.velratix.wit.mvp.ApiService;
import com.ljy.devring.DevRing;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class StartPageApi {

    public Observable fetchStartPage() {
        Map<String, String> map = new HashMap<>();
        map.put("","51app.start_page.");
        return DevRing.h().a(ApiService.class).getStartPage(map);
    }

}
