/*
 * Stand-in for the report server toolkit (a renderer, not served by any package registry): only
 * what comm.web.WebUtil calls. A report field (parameter) of a job.
 */
package com.clipsoft.rextoolkit.oof;

public class Field {

    final String name;
    final String value;

    public Field(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
