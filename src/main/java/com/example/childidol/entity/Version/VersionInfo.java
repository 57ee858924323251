package com.example.childidol.entity.Version;

/**
 * Gson shape. Version check reply: {"data":VersionInfoData}.
 */
public class VersionInfo {
    VersionInfoData data;

    public VersionInfoData getData() {
        return data;
    }
}
