// Stand-in for the absent report-server runtime.
package com.fr.page;

public class PageXmlOperator {
}
