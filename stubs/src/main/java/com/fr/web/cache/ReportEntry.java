// Stand-in for the absent report-server runtime.
package com.fr.web.cache;

import com.fr.base.FRContext;
import com.fr.main.impl.WorkBook;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.worksheet.WorkSheet;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;
import com.fr.web.WebletException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * A template of the reportlets folder of the environment, read once. The file holds a WorkBook
 * tag of Report tags (each with its name) whose CellElementList tags hold the cells.
 */
public class ReportEntry {
    private final WorkBook workBook = new WorkBook();

    ReportEntry(String path) throws WebletException {
        File file = new File(new File(FRContext.getCurrentEnv().getPath(), "reportlets"), path);
        try (InputStream in = new FileInputStream(file)) {
            XMLableReader.create(in).readXMLObject(new XMLReadable() {
                public void readXML(XMLableReader reader) {
                    if (reader.isChildNode() && "Report".equals(reader.getTagName())) {
                        final WorkSheet sheet = new WorkSheet();
                        workBook.addReport(reader.getAttrAsString("name", "sheet" + (workBook.getReportCount() + 1)), sheet);
                        reader.readXMLObject(new XMLReadable() {
                            public void readXML(XMLableReader reader) {
                                if (reader.isChildNode() && "C".equals(reader.getTagName())) {
                                    DefaultTemplateCellElement cell = new DefaultTemplateCellElement();
                                    reader.readXMLObject(cell);
                                    sheet.addCellElement(cell);
                                } else if (reader.isChildNode()) {
                                    reader.readXMLObject(this);
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            throw new WebletException("cannot read template " + path + ": " + e.getMessage());
        }
    }

    public WorkBook getWorkBook() {
        return workBook;
    }
}
