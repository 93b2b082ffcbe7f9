/*
 * A Realm-stored record of one tracked app, kept in "appMessage.realm" by DBUtils and read by
 * ListAppMessageLoader. packageName is the lookup key, and addNewAppMessageToDB skips inserts that
 * would duplicate it. id is assigned there as the current maximum plus one. openTime is a counter
 * raised by increaseCounter and used as the sort key. currentTime holds epoch milliseconds of the
 * last open, and lastTimeUsed holds a Utils.getCurrentDate string.
 */
package com.fast.messenger.model;

import io.realm.RealmObject;

public class AppMessage extends RealmObject {
    private int id;
    private String appName;
    private String packageName;
    private String lastTimeUsed;
    private long currentTime;
    private long openTime;

    /**
     * Realm requires this no-argument constructor to create managed instances. The six-argument
     * constructor builds unmanaged copies.
     */
    public AppMessage() {
    }

    public AppMessage(int id, String appName, String packageName, String lastTimeUsed, long currentTime, long openTime) {
        this.id = id;
        this.appName = appName;
        this.packageName = packageName;
        this.lastTimeUsed = lastTimeUsed;
        this.currentTime = currentTime;
        this.openTime = openTime;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String title) {
        this.appName = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLastTimeUsed() {
        return lastTimeUsed;
    }

    public void setLastTimeUsed(String lastTimeUsed) {
        this.lastTimeUsed = lastTimeUsed;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }
}
