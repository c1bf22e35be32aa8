/*
 * Saves ad-hoc reports through ADHOCReportOutput into a per-user folder of a temporary platform
 * environment. The tests check the saved file, its database record, deletion, clashing names and
 * names that point outside the folder.
 */
package com.fr.fs.adhoc.output;

import com.fr.fs.FSConfig;
import com.fr.fs.PlatformEnv;
import com.fr.fs.adhoc.ADHOCFile;
import com.fr.fs.control.dao.ADHOCReportDAO;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ADHOCReportOutputTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ADHOCFile report = new ADHOCFile("<report/>".getBytes(), ".cpt");

    private File userFolder;

    @Before
    public void environment() throws Exception {
        // Reports of user 5 are expected under adhoc/5 inside the fresh environment folder.
        userFolder = new File(PlatformEnv.use(folder, "<fsconfig/>"), "adhoc/5");
    }

    @Test
    public void aReportIsSavedInTheUsersFolderRecordedAndDeleted() throws Exception {
        // The returned id is the record's id and is used both to look up the name and to delete
        // the report.
        long id = ADHOCReportOutput.saveADHOCReport(report, 5, "sales");
        File file = new File(userFolder, "sales.cpt");
        assertTrue(file.isFile());
        ADHOCReportDAO reports = FSConfig.getInstance().getControl().getADHOCReportDAO();
        assertEquals("sales", reports.findByID(id).getReportName());
        // Deleting removes both the file and the record.
        assertTrue(ADHOCReportOutput.deleteADHOCReportById(5, id));
        assertFalse(file.exists());
        assertNull(reports.findByID(id));
    }

    @Test
    public void aTakenNameGetsANewFileAndANameOutsideTheFolderIsRefused() throws Exception {
        ADHOCReportOutput.saveADHOCReport(report, 5, "sales");
        ADHOCReportOutput.saveADHOCReport(report, 5, "sales");
        // A second save under a taken name keeps the first file and writes another one, so the
        // folder holds two.
        assertEquals(2, userFolder.list().length);
        try {
            // A name that climbs into user 6's folder must be rejected with
            // IllegalArgumentException before any file is written there.
            ADHOCReportOutput.saveADHOCReport(report, 5, "../6/sales");
            fail();
        } catch (IllegalArgumentException expected) {
            assertFalse(new File(userFolder, "../6/sales.cpt").exists());
        }
    }
}
