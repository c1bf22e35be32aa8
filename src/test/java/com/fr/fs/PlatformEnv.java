package com.fr.fs;

import com.fr.base.Env;
import com.fr.base.FRContext;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

/**
 * A fresh environment folder for the platform tests: the given fsconfig.xml and a root manager
 * admin with password pw.
 */
public final class PlatformEnv {
    private PlatformEnv() {
    }

    /**
     * Each call makes a new folder and replaces the current environment, so no test sees another's
     * config; the folder is returned so tests can find files written there.
     */
    public static File use(TemporaryFolder folder, String fsconfig) throws Exception {
        File dir = folder.newFolder();
        Files.write(new File(dir, "fsconfig.xml").toPath(), fsconfig.getBytes("UTF-8"));
        Files.write(new File(dir, "privilege.xml").toPath(), "<PrivilegeManager rootManagerName=\"admin\" rootManagerPassword=\"pw\"/>".getBytes("UTF-8"));
        FRContext.setCurrentEnv(new Env(dir.getPath()));
        return dir;
    }
}
