/*
 * Plugs write support into the module system. start runs the base start and then init, which
 * registers the "write" actor, an XML description and a set of object descriptions by name with
 * StableFactory. service4Register adds five services to those of the base module. stop shuts down
 * the Excel submit manager and the process manager.
 */
package com.fr.write.module;

import com.fr.general.Inter;
import com.fr.module.BaseModule;
import com.fr.report.write.BuiltInSQLSubmiter;
import com.fr.report.write.ReportWriteAttr;
import com.fr.report.write.ValueVerifier;
import com.fr.report.write.WClassSubmiter;
import com.fr.report.write.WClassVerifier;
import com.fr.stable.ActorFactory;
import com.fr.stable.ArrayUtils;
import com.fr.stable.WriteActor;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.fun.Service;
import com.fr.web.core.A.HA;
import com.fr.web.core.A.KD;
import com.fr.web.core.A.jC;
import com.fr.web.core.A.tD;
import com.fr.web.core.A.xB;
import com.fr.web.core.process.ProcessBridge;
import com.fr.web.core.process.reportprocess.ProcessManager;
import com.fr.web.core.reportcase.WebWriteByPageReportCase;
import com.fr.write.cal.WB;
import com.fr.write.io.exporter.WriteHTMLExporter;
import com.fr.write.web.excel.ExcelSubmitManager;

public class WriteModule extends BaseModule {

    public WriteModule() {
    }

    /**
     * Returns the base module's services followed by five more service instances, in a new
     * combined array.
     */
    public Service[] service4Register() { // 注册服务
        return (Service[]) ArrayUtils.addAll(super.service4Register(),
                new Service[]{new jC(), new tD(),
                        new HA(), new KD(), new xB()
                });

    }


    public void start() {
        super.start();
        // init runs only after the base start has completed.
        this.init();
    }

    public void stop() { // module被停止
        ExcelSubmitManager.stop();
        ProcessManager.stop();
    }

    public boolean isNeedReleaseResource() { // engine需要释放资源
        return true;
    }

    public void init() { // 注册API
        // This key is the one that WriteTest passes to ActorFactory.getActor, so a workbook can
        // only be executed with it after this call.
        ActorFactory.registerActor("write", new WriteActor());
        registerXML4Write();
        registerData4Write();
    }

    public String[] getFiles4WebClient() {
        // Adds an empty array, so the result has the same entries as the base module's list.
        return (String[]) ArrayUtils.addAll(super.getFiles4WebClient(),
                new String[]{});
    }

    private void registerXML4Write() {
        // "ReportWriteAttr" is registered here as an XML description and is registered again as an
        // object description in registerData4Write.
        StableFactory.registerXMLDescription("ReportWriteAttr", new ReportWriteAttr());
    }

    private void registerData4Write() {
        StableFactory.registerObDescription("WB", WB.class);
        StableFactory.registerObDescription("WriterHTMLExporter", WriteHTMLExporter.class);
        StableFactory.registerObDescription("WebWriteByPageReportCase", WebWriteByPageReportCase.class);
        StableFactory.registerObDescription("ReportWriteAttr", ReportWriteAttr.class);
        StableFactory.registerObDescription("BuiltInSQLSubmiter", BuiltInSQLSubmiter.class);
        StableFactory.registerObDescription("WClassSubmiter", WClassSubmiter.class);
        StableFactory.registerObDescription("WClassVerifier", WClassVerifier.class);
        StableFactory.registerObDescription("ValueVerifier", ValueVerifier.class);
        StableFactory.registerObDescription("processBridge", ProcessBridge.class);
    }

    public String getInterNationalName() {
        return Inter.getLocText("writeModule");
    }

}
