// Stand-in for the absent report-server runtime.
package com.fr.web;

import java.util.ArrayList;
import java.util.List;

/**
 * The web attributes of reports and forms.
 */
public class ReportWebAttr implements WebAttrProvider {
    private final List<String> cssImports = new ArrayList<String>();

    private final List<String> jsImports = new ArrayList<String>();

    public void addCSSImport(String path) {
        cssImports.add(path);
    }

    public void addJSImport(String path) {
        jsImports.add(path);
    }

    public int getCSSImportCount() {
        return cssImports.size();
    }

    public String getCSSImport(int index) {
        return cssImports.get(index);
    }

    public int getJSImportCount() {
        return jsImports.size();
    }

    public String getJSImport(int index) {
        return jsImports.get(index);
    }
}
