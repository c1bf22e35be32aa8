// Stand-in for the absent report-server runtime.
package com.fr.fs.control.systemmanager;

import com.fr.fs.adhoc.ADHOCReportNode;
import com.fr.fs.adhoc.output.ADHOCFileRepository;
import com.fr.fs.control.UserControl;
import com.fr.fs.dao.TaskInfoUser;
import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The super manager's task links (taskNode tags: id, taskInfoID) and ad hoc reports (adhocNode
 * tags: id, reportName, path), kept in the platform config.
 */
public final class SystemManagerFavoriteAndADHOC implements SystemManagerFavoriteInterface {
    private static final SystemManagerFavoriteAndADHOC INSTANCE = new SystemManagerFavoriteAndADHOC();

    private final List<TaskInfoUser> tasks = new ArrayList<TaskInfoUser>();

    private final List<ADHOCReportNode> reports = new ArrayList<ADHOCReportNode>();

    private long lastId;

    private SystemManagerFavoriteAndADHOC() {
    }

    public static SystemManagerFavoriteInterface getInstance() {
        return INSTANCE;
    }

    private static long superManager() {
        return UserControl.getInstance().getSuperManagerID();
    }

    public synchronized void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            tasks.clear();
            reports.clear();
        } else if (ComparatorUtils.equals("taskNode", reader.getTagName())) {
            TaskInfoUser task = new TaskInfoUser(superManager(), reader.getAttrAsLong("taskInfoID", -1));
            task.setId(reader.getAttrAsLong("id", -1));
            tasks.add(task);
        } else if (ComparatorUtils.equals("adhocNode", reader.getTagName())) {
            ADHOCReportNode report = new ADHOCReportNode(superManager(), reader.getAttrAsString("reportName", null), reader.getAttrAsString("path", null));
            report.setId(reader.getAttrAsLong("id", -1));
            reports.add(report);
        }
    }

    /**
     * New ids go above those read.
     */
    public synchronized void init() {
        lastId = 0;
        for (TaskInfoUser task : tasks) {
            lastId = Math.max(lastId, task.getId());
        }
        for (ADHOCReportNode report : reports) {
            lastId = Math.max(lastId, report.getId());
        }
    }

    public synchronized void writeXML(XMLPrintWriter writer) {
        for (TaskInfoUser task : tasks) {
            writer.startTAG("taskNode");
            writer.attr("id", task.getId());
            writer.attr("taskInfoID", task.getTaskInfoID());
            writer.end();
        }
        for (ADHOCReportNode report : reports) {
            writer.startTAG("adhocNode");
            writer.attr("id", report.getId());
            writer.attr("reportName", report.getReportName());
            writer.attr("path", report.getPath());
            writer.end();
        }
    }

    public synchronized ArrayList findSysTaskNodes() throws CloneNotSupportedException {
        ArrayList result = new ArrayList();
        for (TaskInfoUser task : tasks) {
            result.add(task.clone());
        }
        return result;
    }

    public synchronized void deleteTaskNodeById(long id) {
        for (TaskInfoUser task : tasks) {
            if (task.getId() == id) {
                tasks.remove(task);
                return;
            }
        }
        throw new IllegalArgumentException("the super manager has no task link " + id);
    }

    public synchronized void saveADHOCNode(ADHOCReportNode node) {
        node.setId(++lastId);
        reports.add(node);
    }

    public synchronized boolean deleteADHOCReportById(long id) {
        for (ADHOCReportNode report : reports) {
            if (report.getId() == id) {
                reports.remove(report);
                new File(ADHOCFileRepository.getInstance().getADHOCDirFile(String.valueOf(superManager())), report.getPath()).delete();
                return true;
            }
        }
        return false;
    }
}
