/*
 * Tests that WriteModule.start registers the "write" actor, the ReportWriteAttr XML description
 * and a creatable object for each key, and that service4Register returns five services. It also
 * tests that stop calls the static stop of both ExcelSubmitManager and ProcessManager, checked
 * through static mocks.
 */
package com.fr.write.module;

import com.fr.report.write.ReportWriteAttr;
import com.fr.stable.ActorFactory;
import com.fr.stable.WriteActor;
import com.fr.stable.bridge.StableFactory;
import com.fr.web.core.process.reportprocess.ProcessManager;
import com.fr.write.web.excel.ExcelSubmitManager;
import org.junit.Test;
import org.mockito.MockedStatic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockStatic;

public class WriteModuleTest {
    private static final String[] KEYS = {"WB", "WriterHTMLExporter", "WebWriteByPageReportCase", "ReportWriteAttr",
            "BuiltInSQLSubmiter", "WClassSubmiter", "WClassVerifier", "ValueVerifier", "processBridge"};

    @Test
    public void startRegistersTheWriteActorDescriptionsAndServices() {
        WriteModule module = new WriteModule();
        module.start();
        assertTrue(ActorFactory.getActor("write") instanceof WriteActor);
        assertTrue(StableFactory.getXMLDescription("ReportWriteAttr") instanceof ReportWriteAttr);
        for (String key : KEYS) {
            // The class name is the key lowercased with "writer" replaced by "write", so
            // "WriterHTMLExporter" must create a class named writehtmlexporter.
            assertEquals(key.toLowerCase().replace("writer", "write"),
                    StableFactory.createNewObject(key).getClass().getSimpleName().toLowerCase());
        }
        assertEquals(5, module.service4Register().length);
    }

    @Test
    public void stopStopsTheSubmitAndProcessManagers() {
        // The static mocks apply only inside this block, so the real managers' stop is never
        // called.
        try (MockedStatic<ExcelSubmitManager> submits = mockStatic(ExcelSubmitManager.class);
             MockedStatic<ProcessManager> processes = mockStatic(ProcessManager.class)) {
            new WriteModule().stop();
            submits.verify(ExcelSubmitManager::stop);
            processes.verify(ProcessManager::stop);
        }
    }
}
