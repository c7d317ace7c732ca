/*
 * Holds the custom payment broadcast permission name as a code constant.
 */
package com.tencent.sggp;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String PAYMENT_BROADCAST_PERMISSION="com.tencent.sggp.permission.PAYMENT_BROADCAST_PERMISSION";
    }
}
