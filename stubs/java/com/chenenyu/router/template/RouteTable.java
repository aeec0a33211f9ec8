// Stand-in for the chenenyu Router library (not served by the registry): the route table
// contract that the generated tables in com.chenenyu.router.apt implement.
package com.chenenyu.router.template;

import java.util.Map;

public interface RouteTable {
    void handle(Map<String, Class<?>> routeTable);
}
