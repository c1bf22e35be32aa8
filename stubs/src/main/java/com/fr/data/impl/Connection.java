// Stand-in for the absent report-server runtime.
package com.fr.data.impl;

import com.fr.stable.xml.XMLReadable;

/**
 * A data connection, kept in the server's XML.
 */
public interface Connection extends XMLReadable, Cloneable {
}
