/*
 * A Realm-stored candidate app that DBUtils.addPotentialAppMessageToDB writes to
 * "appPotentialMessage.realm", with id set to the current maximum plus one. The three-argument
 * constructor leaves isSelected false.
 */
package com.fast.messenger.model;

import io.realm.RealmObject;

public class PotentialAppMessage extends RealmObject {
    private int id;
    private String appName;
    private String packageName;
    private boolean  isSelected;

    public PotentialAppMessage() {
    }

    public PotentialAppMessage(int id, String appName, String packageName) {
        this.id = id;
        this.appName = appName;
        this.packageName = packageName;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}
