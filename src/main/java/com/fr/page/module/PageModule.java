/*
 * Starts the page module by handing named actors to ActorFactory and then, through init, one XML
 * description and a set of page classes to StableFactory under string keys. start runs the base
 * module's start first, then registers the three actors, and only then calls init, which does the
 * XML description before the classes. The service, weblet and stylesheet methods each combine the
 * superclass's result with this module's own entries through ArrayUtils.addAll, and
 * getInterNationalName returns localized text.
 */
package com.fr.page.module;

import com.fr.general.Inter;
import com.fr.io.exporter.PDFExporter2;
import com.fr.module.BaseModule;
import com.fr.page.ClippedChartPage;
import com.fr.page.ClippedECPage;
import com.fr.page.PagePainter;
import com.fr.page.PageXmlOperator;
import com.fr.page.ReportPage;
import com.fr.page.SheetPage;
import com.fr.page.SinglePagePrintable;
import com.fr.page.SingleReportCache;
import com.fr.page.generator.PaginateReportPageGenerator;
import com.fr.page.generator.PolyReportPageGenerator;
import com.fr.page.generator.SheetPageGenerator;
import com.fr.page.pageset.ArrayPageSet;
import com.fr.page.pageset.PageSetChain;
import com.fr.page.stable.PaperSetting;
import com.fr.page.stable.ReportPageAttr;
import com.fr.stable.ActorFactory;
import com.fr.stable.ArrayUtils;
import com.fr.stable.ElementCaseActor;
import com.fr.stable.NOPBPPageActor;
import com.fr.stable.PageActor;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.fun.Service;
import com.fr.stable.web.WebletCreator;
import com.fr.web.core.A.QB;
import com.fr.web.core.A.pB;

public class PageModule extends BaseModule {

    public PageModule() {

    }

    @Override
    public  void start() {
        // The base start runs before anything of this module, and the actors under the keys page,
        // nopage and elementcase are registered before init adds the descriptions.
        super.start();
        ActorFactory.registerActor("page", new PageActor());
        ActorFactory.registerActor("nopage", new NOPBPPageActor());
        ActorFactory.registerActor("elementcase", new ElementCaseActor());
        init();
    }

    /**
     * Public, so the descriptions can be registered without the actors; start calls it once per
     * start call.
     */
    public void init() {
        registerXML4Page();
        registerData4Page();
    }
    private void registerXML4Page() {
        // Passes a ready instance rather than a class, unlike every registration in
        // registerData4Page.
        StableFactory.registerXMLDescription("ReportPageAttr", new ReportPageAttr());
    }

    private void registerData4Page() {
        // Each key is paired with the class object itself; a key need not equal the class's simple
        // name, as the PDFExporter key below is paired with PDFExporter2.
        StableFactory.registerObDescription("ReportPage", ReportPage.class);
        StableFactory.registerObDescription("PaperSetting", PaperSetting.class);
        StableFactory.registerObDescription("SheetPage", SheetPage.class);
        StableFactory.registerObDescription("PagePainter", PagePainter.class);
        StableFactory.registerObDescription("PageSetChain", PageSetChain.class);
        StableFactory.registerObDescription("PageXmlOperator", PageXmlOperator.class);
        StableFactory.registerObDescription("SinglePagePrintable", SinglePagePrintable.class);
        StableFactory.registerObDescription("SingleReportCache", SingleReportCache.class);
        StableFactory.registerObDescription("ArrayPageSet", ArrayPageSet.class);
        StableFactory.registerObDescription("ClippedECPage", ClippedECPage.class);
        StableFactory.registerObDescription("ClippedChartPage", ClippedChartPage.class);
        StableFactory.registerObDescription("PaginateReportPageGenerator", PaginateReportPageGenerator.class);
        StableFactory.registerObDescription("PolyReportPageGenerator", PolyReportPageGenerator.class);
        StableFactory.registerObDescription("SheetPageGenerator", SheetPageGenerator.class);
        StableFactory.registerObDescription("PDFExporter", PDFExporter2.class);
    }

    public Service[] service4Register() {
        // Two more service instances are combined with those the superclass reports.
        return (Service[])ArrayUtils.addAll(super.service4Register(), new Service[]{new pB(), new QB()});
    }

    public WebletCreator[] webletCreator4Register() {
        // Adds no weblet creators of its own: the array passed to addAll is empty.
        return (WebletCreator[])ArrayUtils.addAll(super.webletCreator4Register(), new WebletCreator[0]);
    }

    public String[] getCssFiles4WebClient() {
        // The same stylesheet path is given here and for the mobile web client below.
        return (String[])ArrayUtils.addAll(super.getCssFiles4WebClient(), new String[]{"/com/fr/page/web/css/page.css"});
    }

    public String[] getCssFiles4MobileWebClient() {
        return (String[])ArrayUtils.addAll(super.getCssFiles4MobileWebClient(), new String[]{"/com/fr/page/web/css/page.css"});
    }

    public String getInterNationalName() {
        // The display name comes from localized text looked up by the key pageModule.
        return Inter.getLocText("pageModule");
    }
}
