/*
 * Checks what the page module registers. After start, the actor factory gives the page, nopage and
 * elementcase actors, and the stable factory gives the XML description for ReportPageAttr. The
 * module also reports two services and one CSS file for both web and mobile clients. After init,
 * each key in KEYS creates an object whose simple class name equals the key, and PDFExporter gives
 * a PDFExporter2.
 */
package com.fr.page.module;

import com.fr.io.exporter.PDFExporter2;
import com.fr.page.stable.ReportPageAttr;
import com.fr.stable.ActorFactory;
import com.fr.stable.ElementCaseActor;
import com.fr.stable.NOPBPPageActor;
import com.fr.stable.PageActor;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.fun.Service;
import com.fr.web.core.A.QB;
import com.fr.web.core.A.pB;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PageModuleTest {
    /**
     * Each key must equal the simple name of the class it creates, so renaming one of those
     * classes breaks this check.
     */
    private static final String[] KEYS = {"ReportPage", "PaperSetting", "SheetPage", "PagePainter", "PageSetChain",
            "PageXmlOperator", "SinglePagePrintable", "SingleReportCache", "ArrayPageSet", "ClippedECPage",
            "ClippedChartPage", "PaginateReportPageGenerator", "PolyReportPageGenerator", "SheetPageGenerator"};

    @Test
    public void startRegistersActorsDescriptionsServicesAndCss() {
        PageModule module = new PageModule();
        module.start();
        assertTrue(ActorFactory.getActor("page") instanceof PageActor);
        assertTrue(ActorFactory.getActor("nopage") instanceof NOPBPPageActor);
        assertTrue(ActorFactory.getActor("elementcase") instanceof ElementCaseActor);
        assertTrue(StableFactory.getXMLDescription("ReportPageAttr") instanceof ReportPageAttr);

        Service[] services = module.service4Register();
        assertEquals(2, services.length);
        // The services are checked by position, so their order matters.
        assertTrue(services[0] instanceof pB && services[1] instanceof QB);
        assertArrayEquals(new String[]{"/com/fr/page/web/css/page.css"}, module.getCssFiles4WebClient());
        assertArrayEquals(new String[]{"/com/fr/page/web/css/page.css"}, module.getCssFiles4MobileWebClient());
    }

    @Test
    public void eachRegisteredKeyCreatesItsClass() {
        new PageModule().init();
        for (String key : KEYS) {
            assertEquals(key, StableFactory.createNewObject(key).getClass().getSimpleName());
        }
        assertTrue(StableFactory.createNewObject("PDFExporter") instanceof PDFExporter2);
    }
}
