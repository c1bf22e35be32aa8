// Stand-in for the absent report-server runtime.
package com.fr.fs.mobile;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

/**
 * A mobile device bound to a user: its id and name.
 */
public class FMobileDeviceInfo implements XMLReadable {
    public static final String XML_TAG = "deviceInfo";

    private String deviceId;

    private String deviceName;

    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            deviceId = reader.getAttrAsString("deviceId", null);
            deviceName = reader.getAttrAsString("deviceName", null);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.attr("deviceId", deviceId);
        writer.attr("deviceName", deviceName);
        writer.end();
    }
}
