// Stand-in for the absent report-server runtime.
package com.fr.report.module;

import com.fr.base.ModuleContext;
import com.fr.module.BaseModule;
import com.fr.stable.ActorFactory;
import com.fr.stable.ViewActor;
import com.fr.stable.bridge.StableFactory;
import com.fr.web.ReportWebAttr;

/**
 * The report engine: it registers the web attributes of templates and the view actor, and starts
 * the page and the write modules.
 */
public class EngineModule extends BaseModule {
    public void start() {
        super.start();
        StableFactory.registerObDescription("ReportWebAttr", ReportWebAttr.class);
        ActorFactory.registerActor("view", new ViewActor());
        ModuleContext.startModule("com.fr.page.module.PageModule");
        ModuleContext.startModule("com.fr.write.module.WriteModule");
    }
}
