/*
 * Stand-in for the report server toolkit (a renderer, not served by any package registry): only
 * what comm.web.WebUtil calls. One HTTP parameter of a data connection.
 */
package com.clipsoft.rextoolkit.oof;

public class HttpParam {

    final String name;
    final String value;

    public HttpParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
