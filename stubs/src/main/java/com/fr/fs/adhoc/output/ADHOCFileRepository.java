// Stand-in for the absent report-server runtime.
package com.fr.fs.adhoc.output;

import com.fr.base.FRContext;

import java.io.File;

/**
 * The ad hoc reports' files: a folder per user under the environment's adhoc folder.
 */
public final class ADHOCFileRepository {
    private static final ADHOCFileRepository INSTANCE = new ADHOCFileRepository();

    private ADHOCFileRepository() {
    }

    public static ADHOCFileRepository getInstance() {
        return INSTANCE;
    }

    public File getADHOCDirFile(String dirName) {
        return new File(new File(FRContext.getCurrentEnv().getPath(), "adhoc"), dirName);
    }
}
