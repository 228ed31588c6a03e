// Stand-in for Realm Java (io.realm), not on Maven Central in a form usable here: names the database file a Realm opens.
package io.realm;

import android.content.Context;

public class RealmConfiguration {
    final Context context;
    final String name;

    RealmConfiguration(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getPath() {
        return context.getDatabasePath(name).getPath();
    }

    public static class Builder {
        private final Context context;
        private String name = "default.realm";

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(context, name);
        }
    }
}
