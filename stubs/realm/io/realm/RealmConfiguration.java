// Stand-in for io.realm.RealmConfiguration (Realm Java). The Realm "file" is named by the app's
// files dir and the configuration's name, as Realm places its file; the stand-in keeps the data
// in memory under that path.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public static class Builder {
        private final File directory;
        private String name = "default.realm";

        public Builder() {
            if (Realm.context == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = Realm.context.getFilesDir();
        }

        public Builder name(String filename) {
            name = filename;
            return this;
        }

        /**
         * This option and the ones below are ignored here; Realm applies them to the schema
         * version, migration and UI-thread checks.
         */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allowQueriesOnUiThread) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(directory, name).getAbsolutePath());
        }
    }
}
