/*
 * Stand-in for Realm's RealmConfiguration (io.realm): names the Realm file to open.
 */
package io.realm;

/**
 * Keeps only the file name, unlike Realm's fuller configuration.
 */
public class RealmConfiguration {
    private final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
