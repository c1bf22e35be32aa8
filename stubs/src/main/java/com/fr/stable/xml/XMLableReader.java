// Stand-in for the absent report-server runtime.
package com.fr.stable.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;

/**
 * Walks a parsed XML document. readXMLObject hands an object the current node once for its
 * attributes, then each child element in turn.
 */
public class XMLableReader {
    private Element node;

    private boolean attr;

    private XMLableReader(Element node) {
        this.node = node;
    }

    public static XMLableReader create(InputStream in) throws Exception {
        return new XMLableReader(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
    }

    public boolean isAttr() {
        return attr;
    }

    public boolean isChildNode() {
        return !attr;
    }

    public String getTagName() {
        return node.getTagName();
    }

    public String getAttrAsString(String name, String defaultValue) {
        return node.hasAttribute(name) ? node.getAttribute(name) : defaultValue;
    }

    public int getAttrAsInt(String name, int defaultValue) {
        return node.hasAttribute(name) ? Integer.parseInt(node.getAttribute(name)) : defaultValue;
    }

    public long getAttrAsLong(String name, long defaultValue) {
        return node.hasAttribute(name) ? Long.parseLong(node.getAttribute(name)) : defaultValue;
    }

    public boolean getAttrAsBoolean(String name, boolean defaultValue) {
        return node.hasAttribute(name) ? Boolean.parseBoolean(node.getAttribute(name)) : defaultValue;
    }

    /**
     * The version the document was written in: its root's xmlVersion attribute.
     */
    public XMLVersion getXMLVersion() {
        return new XMLVersion(node.getOwnerDocument().getDocumentElement().getAttribute("xmlVersion"));
    }

    public void readXMLObject(XMLReadable readable) {
        Element parent = node;
        boolean parentAttr = attr;
        attr = true;
        readable.readXML(this);
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                node = (Element) child;
                attr = false;
                readable.readXML(this);
            }
        }
        node = parent;
        attr = parentAttr;
    }
}
