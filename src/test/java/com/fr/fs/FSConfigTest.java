/*
 * Loads the platform configuration from an fsconfig.xml placed in a temporary environment and
 * checks the values read. It then saves and reloads the configuration to confirm that the written
 * XML stays the same. PlatformEnv.use must run before FSConfig.getInstance so the singleton reads
 * this test's file. saveAndReread writes the config through the environment and releases the
 * singleton, so the following getInstance reads the saved resource instead of returning the cached
 * object.
 */
package com.fr.fs;

import com.fr.base.FRContext;
import com.fr.cache.AttachmentSource;
import com.fr.stable.xml.XMLPrintWriter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.StringWriter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FSConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes only the config's own XML, which serves as a fingerprint to compare one state of the
     * config with another.
     */
    private static String xml(FSConfig config) {
        StringWriter out = new StringWriter();
        XMLPrintWriter writer = new XMLPrintWriter(out);
        config.writeXML(writer);
        writer.flush();
        return out.toString();
    }

    /**
     * Saves the config into the environment, reads it again and gives the XML of both.
     */
    private static String[] saveAndReread(FSConfig config) throws Exception {
        String before = xml(config);
        FRContext.getCurrentEnv().writeResource(config);
        // Without this release, getInstance would hand back the same object and the comparison
        // would prove nothing.
        FSConfig.release();
        return new String[]{before, xml(FSConfig.getInstance())};
    }

    @Test
    public void theConfigIsReadFromTheEnvironmentAndWrittenBackTheSame() throws Exception {
        PlatformEnv.use(folder, "<fsconfig useFS=\"true\" loginUrl=\"/login\" loginTitle=\"Reports\" hasNavigation=\"false\""
                + " gradeAuthority=\"true\" editReportAuthority=\"true\" dataConnectionAuthority=\"true\""
                + " authenticateType=\"http\" httpUrl=\"http://auth.example/check\" controlType=\"0\"><hsqlControl/>"
                + "<loginImage id=\"logo\" bytes=\"AQID\"/>"
                + "<mobileDevs><userdev username=\"bob\"><deviceInfo deviceId=\"d1\" deviceName=\"phone\"/></userdev></mobileDevs>"
                + "<mobileUserAuth><authUser username=\"bob\" fullname=\"Bob\"/></mobileUserAuth></fsconfig>");
        FSConfig config = FSConfig.getInstance();
        assertTrue(config.isUseFS());
        assertEquals("/login", config.getLoginUrl4FS());
        assertEquals("Reports", config.getLoginTitle4FS());
        assertFalse(config.hasNavigation());
        assertEquals("http://auth.example/check", config.getHttpUrl());
        assertEquals(0, config.getControl().getControlType());
        // The loginImage element is stored as an attachment under its id rather than on the config
        // itself.
        assertArrayEquals(new byte[]{1, 2, 3}, AttachmentSource.getAttachment("logo").getBytes());
        // Devices and user authorisations are keyed by user name: bob has one device and the full
        // name Bob.
        assertEquals(1, config.getMobileDevInfo().getJSONArray("bob").length());
        assertEquals("Bob", config.getMobileUserAuth().getString("bob"));
        assertTrue(config.isDataConnectionAuthority());
        // Grade and edit-report authority are expected to be false although the XML sets them
        // true, while data-connection authority reads as true.
        assertFalse(config.isGradeAuthority());
        assertFalse(config.isEditReportAuthority());
        // Limits absent from the XML read as 0, and no plate configuration is present.
        assertEquals(0, config.getUserLimit());
        assertEquals(0, config.getMobileUserAuthLimit());
        assertFalse(config.plateConfigIterator().hasNext());

        String[] xml = saveAndReread(config);
        // The XML written before saving must equal the XML of the reloaded instance.
        assertEquals(xml[0], xml[1]);
    }

    @Test
    public void ldapSettingsReadBackThroughWriteXML() throws Exception {
        PlatformEnv.use(folder, "<fsconfig authenticateType=\"ldap\" ldapUrl=\"ldap://directory.example:389\""
                + " ldapSearchBase=\"dc=example\" principalSuffix=\"@example\" ldapSystemName=\"cn=reader\" ldapSystemPassword=\"secret\"/>");
        String[] xml = saveAndReread(FSConfig.getInstance());
        assertEquals(xml[0], xml[1]);
        // The config is fetched again after saveAndReread, so these values come from the reloaded
        // instance.
        FSConfig config = FSConfig.getInstance();
        assertEquals("ldap", config.getAuthenticateType());
        assertEquals("ldap://directory.example:389", config.getLdapUrl());
        assertEquals("dc=example", config.getLdapSearchBase());
        assertEquals("@example", config.getPrincipalSuffix());
        assertEquals("cn=reader", config.getLdapSystemName());
        assertEquals("secret", config.getLdapSystemPassword());
        // LDAP with a system name and password set is expected to give the simple authentication
        // mode.
        assertEquals(FSConfig.AUTH_SIMPLE, config.getAuthentication());
    }
}
