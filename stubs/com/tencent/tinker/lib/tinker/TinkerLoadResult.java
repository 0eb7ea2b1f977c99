// Stand-in for Tinker's TinkerLoadResult (not served): nothing loaded, so no package config.
package com.tencent.tinker.lib.tinker;

public class TinkerLoadResult {
    public String getPackageConfigByName(String name) {
        return null;
    }
}
