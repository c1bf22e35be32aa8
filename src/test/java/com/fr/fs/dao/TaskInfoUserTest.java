/*
 * Checks how task links per user are read and changed. The super manager's tasks come from the
 * taskNode entries of the platform config, while every other user's tasks come from rows saved,
 * updated and removed through TaskInfoUser itself. One test runs both halves in a fresh temporary
 * environment and clears stored links first, so each list starts empty.
 */
package com.fr.fs.dao;

import com.fr.data.dao.DAOSession;
import com.fr.fs.PlatformEnv;
import com.fr.fs.control.UserControl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TaskInfoUserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Task id of the first link listed for the user. It throws when the list is empty, so it is
     * only called where a link is expected.
     */
    private static long firstTask(long userId) {
        return ((TaskInfoUser) TaskInfoUser.getUserTasks(userId).get(0)).getTaskInfoID();
    }

    @Test
    public void theSuperManagerGetsHisTaskNodesAndOthersTheirOwnLinks() throws Exception {
        PlatformEnv.use(folder, "<fsconfig><systemManagerFavoriteAndADHOCReport>"
                + "<taskNode id=\"100\" taskInfoID=\"7\"/></systemManagerFavoriteAndADHOCReport></fsconfig>");
        // Clears links left by earlier runs so the list contents below depend only on this test.
        new DAOSession().delete(TaskInfoUser.class);
        long root = UserControl.getInstance().getSuperManagerID();
        assertEquals(7, firstTask(root));

        TaskInfoUser link = new TaskInfoUser(5, 8);
        link.save();
        assertEquals(8, firstTask(5));
        link.setTaskInfoID(9);
        link.update();
        assertEquals(9, firstTask(5));
        link.remove();
        assertTrue(TaskInfoUser.getUserTasks(5).isEmpty());

        // Rebuilds the config node with its id 100, so that removing it drops the super manager's
        // only task.
        TaskInfoUser node = new TaskInfoUser(root, 7);
        node.setId(100);
        node.remove();
        assertTrue(TaskInfoUser.getUserTasks(root).isEmpty());
    }
}
