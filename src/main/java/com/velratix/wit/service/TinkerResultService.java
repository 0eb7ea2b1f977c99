/*
 * Copies the fields of Tinker's PatchResult into a PatchEntity, turning costTime into text and
 * keeping the result's toString as patchResult. The entity is serialised with fastjson and handed
 * to DevRing.d().c inside an EventMsgEntity keyed "app_patch".
 */
package com.velratix.wit.service;

import com.alibaba.fastjson.JSON;
import com.ljy.devring.DevRing;
import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.velratix.wit.entity.EventMsgEntity;
import com.velratix.wit.entity.PatchEntity;

/**
 * Tinker hands the result of onReceiveUpgradePatch here; it goes on to the main screen as the
 * event "app_patch".
 */
public class TinkerResultService extends AbstractResultService {

    @Override
    public void onPatchResult(PatchResult result) {
        PatchEntity patch = new PatchEntity();
        patch.setSuccess(result.isSuccess);
        patch.setRawPatchFilePath(result.rawPatchFilePath);
        patch.setCostTime(String.valueOf(result.costTime));
        patch.setPatchVersion(result.patchVersion);
        patch.setPatchResult(result.toString());
        DevRing.d().c(new EventMsgEntity("app_patch", JSON.toJSONString(patch)));
    }
}
