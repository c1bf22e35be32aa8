// Stand-in for the absent report-server runtime.
package com.fr.report.module;

import com.fr.base.ModuleContext;
import com.fr.module.BaseModule;

/**
 * The report engine: it starts the page and the write modules.
 */
public class EngineModule extends BaseModule {
    public void start() {
        super.start();
        ModuleContext.startModule("com.fr.page.module.PageModule");
        ModuleContext.startModule("com.fr.write.module.WriteModule");
    }
}
