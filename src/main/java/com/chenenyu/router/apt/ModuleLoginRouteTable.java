/*
 * Adds the three login screens to the router map. Each is keyed by a literal equal to its imported
 * class's full name. The literal and the import must change together, since nothing derives one
 * from the other.
 */
package com.chenenyu.router.apt;

import com.chenenyu.router.template.RouteTable;
import com.dalvafen.modulelogin.activity.ProtocalActivity;
import com.dalvafen.modulelogin.activity.UserLoginActivity;
import com.dalvafen.modulelogin.activity.VerifyCodeActivity;

import java.util.Map;

/**
 * Registers the login module's screens in the shared map from route string to activity class.
 * Each key is the screen's class name. It holds no state, so running handle again only rewrites
 * the same entries.
 */
public class ModuleLoginRouteTable implements RouteTable {
    /**
     * Adds 3 entries. Every key starts with com.dalvafen.modulelogin, so no other module's table
     * overwrites them and the tables can run in any order.
     */
    @Override
    public void handle(Map<String, Class<?>> routeTable) {
        // The key keeps the class's own spelling. The string and the class name must match letter
        // for letter.
        routeTable.put("com.dalvafen.modulelogin.activity.ProtocalActivity", ProtocalActivity.class);
        routeTable.put("com.dalvafen.modulelogin.activity.UserLoginActivity", UserLoginActivity.class);
        routeTable.put("com.dalvafen.modulelogin.activity.VerifyCodeActivity", VerifyCodeActivity.class);
    }
}
