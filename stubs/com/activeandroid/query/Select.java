// Stand-in for ActiveAndroid (not served here): models stored as rows in SQLite, with the members the konect SDK calls.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
