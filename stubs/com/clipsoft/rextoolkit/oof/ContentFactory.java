/*
 * Stand-in for the report server toolkit (a renderer, not served by any package registry): only
 * what comm.web.WebUtil calls.
 */
package com.clipsoft.rextoolkit.oof;

import com.clipsoft.rextoolkit.oof.enumtype.ContentType;

public class ContentFactory {

    public static CsvContent createContent(ContentType type) {
        return new CsvContent(type);
    }
}
