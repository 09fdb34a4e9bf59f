package com.zenmelia.youzuzhijia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Name must match the permission declared in the manifest for JPush messages.
         */
        public static final String JPUSH_MESSAGE = "com.zenmelia.youzuzhijia.permission.JPUSH_MESSAGE";
    }
}
