/*
 * Stand-in for the report server toolkit (a renderer, not served by any package registry): only
 * what comm.web.WebUtil calls.
 */
package com.clipsoft.rextoolkit.oof.enumtype;

public enum ContentType {
    CSV
}
