/*
 * Stand-in for the report server toolkit (a renderer, not served by any package registry): only
 * what comm.web.WebUtil calls.
 */
package com.clipsoft.rextoolkit.parameter;

public class ParameterFactory {

    public static JpegExportParameter createJpegExportParameter() {
        return new JpegExportParameter();
    }
}
