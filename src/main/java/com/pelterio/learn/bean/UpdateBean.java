/*
 * Describes an available update: size text, version name, notes, force-update flag, terminal id,
 * download path, title and an integer version code. All fields except currentVersionCode are
 * strings, so the force flag and the terminal id come back as text, not numbers.
 */
package com.pelterio.learn.bean;

public class UpdateBean {


    /**
     * newVersionSize : 27.85 M
     * versionNumber : 4.4.0
     * updateContent : 增加修改图标
     * whetherToForceUpdate : 0
     * terminalId : 1
     * updateTitle : 发布安卓4.0版本
     * currentVersionCode : 8
     */

    private String newVersionSize;
    private String versionNumber;
    private String updateContent;
    /**
     * Kept as a String, so a check against it compares text such as "0" rather than an int.
     */
    private String whetherToForceUpdate;
    private String terminalId;
    private String latestVersionPath;
    private String updateTitle;
    /**
     * The only numeric field; versionNumber is text, so a numeric comparison between two builds
     * can only use this value.
     */
    private int currentVersionCode;

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    /**
     * A second accessor pair over the same versionNumber field: setLearnVersionNumber and
     * setVersionNumber overwrite each other, and both getters return the same string.
     */
    public String getLearnVersionNumber() {
        return versionNumber;
    }

    public void setLearnVersionNumber(String learnVersionNumber) {
        this.versionNumber = learnVersionNumber;
    }

    public String getWhetherToForceUpdate() {
        return whetherToForceUpdate;
    }

    public void setWhetherToForceUpdate(String whetherToForceUpdate) {
        this.whetherToForceUpdate = whetherToForceUpdate;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getLatestVersionPath() {
        return latestVersionPath;
    }

    public void setLatestVersionPath(String latestVersionPath) {
        this.latestVersionPath = latestVersionPath;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    public int getCurrentVersionCode() {
        return currentVersionCode;
    }

    public void setCurrentVersionCode(int currentVersionCode) {
        this.currentVersionCode = currentVersionCode;
    }

    public String getNewVersionSize() {
        return newVersionSize;
    }

    public void setNewVersionSize(String newVersionSize) {
        this.newVersionSize = newVersionSize;
    }
}
