/*
 * Declares Realm getter and setter pairs for a PotentialAppMessage's int id, app name, package
 * name and boolean selection flag.
 */
package io.realm;

public interface PotentialAppMessageRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$appName();
    public void realmSet$appName(String value);
    public String realmGet$packageName();
    public void realmSet$packageName(String value);
    public boolean realmGet$isSelected();
    public void realmSet$isSelected(boolean value);
}
