package com.torrilix.mobile.security.webfiltering;

/**
 * This class must stay in this package because it is created by native code.
 */
final class UrlCategory {

    private final String category;


    private UrlCategory(String category) {
        this.category = category;
    }

    @Override
    public final String toString() {
        return this.category;
    }
}
