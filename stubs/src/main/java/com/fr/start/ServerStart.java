// Stand-in for the absent report-server runtime.
package com.fr.start;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.base.ModuleContext;
import com.fr.fs.FSConfig;
import com.fr.fs.FSPlateConfig;
import com.fr.fs.base.ExtraPlatformClassManager;
import com.fr.plugin.ExtraClassManager;
import com.fr.report.ExtraReportClassManager;
import com.fr.stable.Actor;
import com.fr.stable.ActorFactory;
import com.fr.stable.fun.Service;

import java.util.Arrays;
import java.util.Iterator;

/**
 * The host's start: points the runtime at an environment folder (the first argument, else
 * example/env), starts the engine module, loads the extension settings and the platform config,
 * and prints what got registered.
 */
public final class ServerStart {
    private ServerStart() {
    }

    public static void main(String[] args) {
        FRContext.setCurrentEnv(new Env(args.length > 0 ? args[0] : "example/env"));
        ModuleContext.startModule("com.fr.report.module.EngineModule");
        ExtraClassManager extra = ExtraClassManager.getInstance();
        ExtraReportClassManager report = ExtraReportClassManager.getInstance();
        FSConfig platform = FSConfig.getInstance();

        for (String name : ActorFactory.getActorNames()) {
            System.out.println("actor " + name + ": " + ActorFactory.getActor(name).getClass().getName());
        }
        for (Service service : ModuleContext.getServices()) {
            System.out.println("service: " + service.getClass().getName());
        }
        for (Service service : extra.getServices()) {
            System.out.println("extension service: " + service.getClass().getName());
        }
        for (Actor actor : report.getActors()) {
            System.out.println("extension actor: " + actor.getClass().getName());
        }
        if (report.getExcelImportProcessor() != null) {
            System.out.println("Excel import processor: " + report.getExcelImportProcessor().getClass().getName());
        }
        System.out.println("report scripts: " + Arrays.toString(report.getJavaScriptFiles()));
        System.out.println("platform scripts: " + Arrays.toString(ExtraPlatformClassManager.getInstance().getJavaScriptFiles()));
        System.out.println("platform control: " + platform.getControl().getClass().getName());
        for (Iterator<FSPlateConfig> it = platform.plateConfigIterator(); it.hasNext(); ) {
            System.out.println("platform plate: " + it.next().getPlateName());
        }
    }
}
