// Stands in for the maker's module com.e1c.g5rt.utils.common.
package com.e1c.g5rt.utils.common;

public final class G5Strings {

    private G5Strings() {
    }

    public static boolean isNotNullOrEmpty(final String value) {
        return value != null && !value.isEmpty();
    }
}
