/*
 * Declares one Realm getter and setter pair per stored AppMessage field: int id, app name, package
 * name, last-used text, and long open count and current time.
 */
package io.realm;

public interface AppMessageRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$appName();
    public void realmSet$appName(String value);
    public String realmGet$packageName();
    public void realmSet$packageName(String value);
    public String realmGet$lastTimeUsed();
    public void realmSet$lastTimeUsed(String value);
    public long realmGet$openTime();
    public void realmSet$openTime(long value);
    public long realmGet$currentTime();
    public void realmSet$currentTime(long value);
}
