/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.ixtavio.sidemenuexample;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.ixtavio.sidemenuexample.permission.JPUSH_MESSAGE";
    }
}
