/*
 * Stand-in for the report server toolkit (a renderer, not served by any package registry): only
 * what comm.web.WebUtil calls. The data connection of a job: where and how the report's data is fetched.
 */
package com.clipsoft.rextoolkit.oof;

import java.util.ArrayList;
import java.util.List;

import com.clipsoft.rextoolkit.oof.enumtype.ConnectionType;

public class HttpConnection {

    final ConnectionType type;
    String path;
    String method;
    String namespace;
    final List<HttpParam> params = new ArrayList<HttpParam>();
    final List<CsvContent> contents = new ArrayList<CsvContent>();

    HttpConnection(ConnectionType type) {
        this.type = type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void addHttpParam(HttpParam param) {
        params.add(param);
    }

    public void addContent(CsvContent content) {
        contents.add(content);
    }
}
