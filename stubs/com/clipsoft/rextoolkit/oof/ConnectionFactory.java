/*
 * Stand-in for the report server toolkit (a renderer, not served by any package registry): only
 * what comm.web.WebUtil calls.
 */
package com.clipsoft.rextoolkit.oof;

import com.clipsoft.rextoolkit.oof.enumtype.ConnectionType;

public class ConnectionFactory {

    public static HttpConnection createConnection(ConnectionType type) {
        return new HttpConnection(type);
    }
}
