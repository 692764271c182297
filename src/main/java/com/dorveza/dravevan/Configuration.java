/*
 * Fixes the build flags for production: the production server, production and release set to true,
 * debug set to false.
 */
package com.dorveza.dravevan;

import com.dravevan.kaleidoscope.metrics.Config;

public class Configuration {

    public static final Config.Server server = Config.Server.PRODUCTION;

    public static boolean isProductionBuild () {
        return true;
    }

    public static boolean isDebugMode() {
        return false;
    }

    public static boolean isReleaseBuild() {
        return true;
    }
}
