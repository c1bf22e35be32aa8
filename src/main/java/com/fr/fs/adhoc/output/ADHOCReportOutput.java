/*
 * Saves an ad hoc report file into a per-user directory and records it as a report node, and
 * deletes such reports again. Saving picks a free file name inside the user's directory, writes
 * the file, then stores a node whose path is relative to that directory. The super manager's nodes
 * go to the system manager store and all others to the report DAO. Deletion follows the same
 * split, and for other users it also removes the file found from the node's owner id and relative
 * path.
 */
package com.fr.fs.adhoc.output;

import com.fr.fs.FSConfig;
import com.fr.fs.adhoc.ADHOCFile;
import com.fr.fs.adhoc.ADHOCReportNode;
import com.fr.fs.control.UserControl;
import com.fr.general.DateUtils;
import com.fr.stable.StableUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Random;

public class ADHOCReportOutput {
	public static long saveADHOCReport(ADHOCFile file, long userId, String reportName) throws Exception {
		// Negative ids are refused with -1 unless the id is the super manager's.
		if ((userId < 0)&&(userId!=UserControl.getInstance().getSuperManagerID()))
            return -1;

		File reportFile = generateUnusedFile(String.valueOf(userId), file.getSuffix(), reportName);
		File userDir = ADHOCFileRepository.getInstance().getADHOCDirFile(String.valueOf(userId));
		file.writeFile(reportFile);

        // Cutting the user directory's absolute path off the front leaves the part below it, so
        // /data/7/sales.cpt under /data/7 gives /sales.cpt, which deletion joins back onto the
        // owner's directory.
        ADHOCReportNode node = new ADHOCReportNode(userId, reportName, reportFile.getAbsolutePath().substring(userDir.getAbsolutePath().length()));
        // The id returned at the end is whatever the save call leaves on the node; if it assigns
        // none, -1 comes back.
        node.setId(-1);
        if(userId==UserControl.getInstance().getSuperManagerID()){
        	FSConfig.getInstance().getSysManagerFvAndAD().saveADHOCNode(node);
        }else{
        	FSConfig.getInstance().getControl().getADHOCReportDAO().save(node);
        }
        
        return node.getId();
	}
    
	public static boolean deleteADHOCReportById(long userId,long reportId) throws Exception{	
		  if(userId==UserControl.getInstance().getSuperManagerID()){
			  return FSConfig.getInstance().getSysManagerFvAndAD().deleteADHOCReportById(reportId);
		  }else{
			  ADHOCReportNode report = FSConfig.getInstance().getControl().getADHOCReportDAO().findByID(reportId);
			  if(report!=null)
				  new File(ADHOCFileRepository.getInstance().getADHOCDirFile(String.valueOf(report.getUserId())), report.getPath()).delete();
			  return FSConfig.getInstance().getControl().getADHOCReportDAO().deleteByID(reportId);
		  }
	}
	
    /**
     * 生成不存在的文件
     *
     * @param dirName 目录名
     * @param type 文件类型
     * @param reportName 报表名
     * @return 文件
     */
    private static File generateUnusedFile(String dirName, String type, String reportName) {
        File baseDirFile = ADHOCFileRepository.getInstance().getADHOCDirFile(dirName);
        if (!baseDirFile.exists()) {
            StableUtils.mkdirs(baseDirFile);
        }
        File reportFile = new File(baseDirFile, reportName + type);
        // A name such as ../x resolves outside the directory and is rejected before anything is
        // written.
        if (!isInsideDir(baseDirFile, reportFile)) {
            throw new IllegalArgumentException("Invalid report name: " + reportName);
        }
        // On a clash, the name is rebuilt from the current time and a number from 0 to 999 until
        // no such file exists.
        while (reportFile.exists()) {
            reportFile = new File(baseDirFile,
                    DateUtils.getDate2AllIncludeSSS(new Date()) + "_" + new Random().nextInt(1000) + type);
        }
        return reportFile;
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The trailing separator keeps a sibling such as /base/70/r.cpt from passing as inside
            // /base/7; an IOException counts as outside.
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
