/*
 * Callback through which the update check hands a received VersionEntity to its implementer.
 */
package com.velratix.wit.mvp.update.view;

import com.velratix.wit.entity.VersionEntity;

/**
 *  检查更新接口
 */
public interface UpdateView  {
    void onUpdateViewSucceed(VersionEntity versionEntity);
}
