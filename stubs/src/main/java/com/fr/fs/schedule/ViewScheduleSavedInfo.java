// Stand-in for the absent report-server runtime.
package com.fr.fs.schedule;

import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters a scheduled output was made with, each tag Parameter with a name and a value;
 * a name may come more than once.
 */
public class ViewScheduleSavedInfo implements XMLReadable {
    private final Map<String, List<Object>> parameters = new LinkedHashMap<String, List<Object>>();

    public String[] getParameterNames() {
        return parameters.keySet().toArray(new String[parameters.size()]);
    }

    public Object[] getParameterValues(String name) {
        List<Object> values = parameters.get(name);
        return values == null ? new Object[0] : values.toArray();
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && "Parameter".equals(reader.getTagName())) {
            String name = reader.getAttrAsString("name", "");
            if (!parameters.containsKey(name)) {
                parameters.put(name, new ArrayList<Object>());
            }
            parameters.get(name).add(reader.getAttrAsString("value", null));
        }
    }
}
