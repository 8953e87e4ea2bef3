/*
 * Holds one permission name constant inside a nested holder class.
 */
package com.zaltano.school369.teacher;

public final class PushConfig {

    public static final class GetuiPermission {
        public static final String PERMISSION ="getui.permission.GetuiService.com.loongme.acc369";
    }
}
