/*
 * Round-trips an SAP connection description through its XML form and drives its connection setup.
 * The tests check that the password is encoded, that fields fall back to defaults, that equal
 * connections hash alike, and that the destination file written in the working directory is
 * removed. Each test builds a fully filled connection with connection(), changes a field or two,
 * and then either passes it through write() and read() or asks it for a live connection.
 * removeDestinationFile runs after every test, so a file left by one test cannot decide another
 * test's absence check.
 */
package com.fr.data.impl.sap;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SAPDatabaseConnectionTest {
    /**
     * The path is relative, so it names a file in the process's working directory, which is where
     * getConnection is expected to create the file and delete it again.
     */
    private final File destinationFile = new File("pool.jcoDestination");

    @After
    public void removeDestinationFile() {
        destinationFile.delete();
    }

    /**
     * Every field is set, so a test that blanks one field sees only that field's default on
     * reading back. The peak limit of 20 stays set to show that untouched fields survive.
     */
    private static SAPDatabaseConnection connection(String host) {
        SAPDatabaseConnection con = new SAPDatabaseConnection();
        con.setAshost(host);
        con.setSysnr("01");
        con.setClient("800");
        con.setUser("sapuser");
        con.setPasswd("secret");
        con.setLang("de");
        con.setPoolCapacity("5");
        con.setPeakLimit("20");
        return con;
    }

    private static String write(SAPDatabaseConnection con) {
        StringWriter out = new StringWriter();
        XMLPrintWriter writer = new XMLPrintWriter(out);
        // writeXML emits only the connection's own content, so this helper supplies the enclosing
        // element that the reader needs as a root.
        writer.startTAG("Connection");
        con.writeXML(writer);
        writer.end();
        writer.flush();
        return out.toString();
    }

    private static SAPDatabaseConnection read(String xml) throws Exception {
        SAPDatabaseConnection con = new SAPDatabaseConnection();
        // Reads into a fresh default instance, so any field absent from the XML keeps whatever the
        // new instance or readXML gives it.
        XMLableReader.create(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).readXMLObject(con);
        return con;
    }

    @Test
    public void xmlReadsBackEqualWithTheEncodedPassword() throws Exception {
        SAPDatabaseConnection con = connection("sap.example");
        String xml = write(con);
        // The plain password must not appear anywhere in the written XML, yet the read-back object
        // must return it again.
        assertFalse(xml.contains("secret"));
        SAPDatabaseConnection back = read(xml);
        assertEquals(con, back);
        assertEquals("secret", back.getPasswd());
    }

    @Test
    public void emptyFieldsFallBackToDefaults() throws Exception {
        SAPDatabaseConnection con = connection("sap.example");
        con.setLang("");
        con.setSysnr(null);
        con.setPoolCapacity("");
        SAPDatabaseConnection back = read(write(con));
        // Empty or null values read back as defaults: language en, system number 00 and pool
        // capacity 3.
        assertEquals("en", back.getLang());
        assertEquals("00", back.getSysnr());
        assertEquals("3", back.getPoolCapacity());
        assertEquals("20", back.getPeakLimit());
    }

    @Test
    public void connectsThroughTheDestinationFileAndDeletesIt() throws Exception {
        SAPDatabaseConnection con = connection("sap.example");
        assertNotNull(con.getConnection());
        assertFalse(destinationFile.exists());
        con.testConnection();
    }

    @Test
    public void aDestinationWithoutHostIsRefused() throws Exception {
        try {
            // An empty host makes getConnection fail, and the failure arrives as an
            // InvocationTargetException whose cause is an IllegalStateException.
            connection("").getConnection();
            fail();
        } catch (InvocationTargetException e) {
            assertTrue(e.getCause() instanceof IllegalStateException);
        }
        // Even when the connection fails, no destination file may be left behind.
        assertFalse(destinationFile.exists());
    }

    @Test
    public void equalConnectionsHashAlike() throws Exception {
        SAPDatabaseConnection con = connection("sap.example");
        Set<Object> set = new HashSet<>();
        set.add(con);
        // The clone must be equal to the original and hash alike, so the set keeps a single
        // element.
        set.add(con.clone());
        assertEquals(1, set.size());
    }
}
