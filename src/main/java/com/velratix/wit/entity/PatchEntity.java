/*
 * Holds a patch outcome: result text, a success flag, the raw patch file path, the cost time and
 * the version, all strings except the flag.
 */
package com.velratix.wit.entity;

public class PatchEntity  {

    private String PatchResult;
    /**
     * Boxed Boolean, so getSuccess returns null until setSuccess is called, and unboxing that null
     * into a boolean throws NullPointerException.
     */
    private Boolean isSuccess;
    private String rawPatchFilePath;
    private String costTime;
    private String patchVersion;

    public String getPatchResult() {
        return PatchResult;
    }

    public void setPatchResult(String PatchResult) {
        this.PatchResult = PatchResult;
    }

    public Boolean getSuccess() {
        return isSuccess;
    }

    public void setSuccess(Boolean success) {
        isSuccess = success;
    }

    public String getRawPatchFilePath() {
        return rawPatchFilePath;
    }

    public void setRawPatchFilePath(String rawPatchFilePath) {
        this.rawPatchFilePath = rawPatchFilePath;
    }

    public String getCostTime() {
        return costTime;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }
}
