// Stand-in for Tinker's PatchResult (not served): what became of one patch, handed to the app's
// result service.
package com.tencent.tinker.lib.service;

import java.io.Serializable;

public class PatchResult implements Serializable {
    public boolean isSuccess;
    public String rawPatchFilePath;
    public long costTime;
    public String patchVersion;

    @Override
    public String toString() {
        return "isSuccess:" + isSuccess + ", rawPatchFilePath:" + rawPatchFilePath + ", costTime:" + costTime
                + ", patchVersion:" + patchVersion;
    }
}
