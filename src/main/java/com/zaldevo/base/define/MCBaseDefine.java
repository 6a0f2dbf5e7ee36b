/*
 * Groups enum constants for the upgrade state and the kind of content a download node holds.
 */
package com.zaldevo.base.define;

public class MCBaseDefine {
    public enum MCUpgradeType {
        MC_UPGRADE_TYPE_NEED_UPGRADE
    }

    public enum MCDownloadNodeType {
        MC_SFP_TYPE, MC_VIDEO_TYPE, MC_SFP_AND_VIDEO_TYPE
    }
}
