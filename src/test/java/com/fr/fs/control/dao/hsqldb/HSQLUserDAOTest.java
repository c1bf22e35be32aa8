/*
 * Exercises HSQLUserDAO on a store that starts each test holding only bob. The tests cover
 * finding, listing, updating and deleting users, granting and revoking custom roles, and adding,
 * moving and removing jobs, where a job pairs a department with a post. Ids are assigned on
 * saving, so the tests refer to them through the saved objects rather than fixed numbers.
 */
package com.fr.fs.control.dao.hsqldb;

import com.fr.data.dao.ClassArrayKey;
import com.fr.data.dao.DAOBean;
import com.fr.data.dao.DAOSession;
import com.fr.data.dao.RelationObject;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.User;
import org.junit.Before;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class HSQLUserDAOTest {
    private final HSQLUserDAO dao = HSQLUserDAO.getInstance();

    private User bob;

    @Before
    public void oneUser() throws Exception {
        new DAOSession().delete(User.class);
        bob = new User("bob", "b1", "Bob");
        dao.save(bob);
    }

    @Test
    public void usersAreFoundListedUpdatedAndGivenRolesAndJobs() throws Exception {
        User amy = new User("amy", "a1", "Amy");
        dao.save(amy);
        assertEquals("bob", dao.findByID(bob.getId()).getUsername());
        assertEquals(amy.getId(), dao.findByUserName("amy").getId());
        // Sorting by user name puts amy before bob.
        assertEquals("amy", ((User) dao.findAllSortByUserName().get(0)).getUsername());
        assertTrue(dao.update(bob.getId(), "bob", "b2", "Robert"));
        assertEquals("Robert", dao.findByUserNameAndPassWord("bob", "b2").getRealname());

        CustomRole role = new CustomRole("manager", null);
        new DAOSession().save(role);
        assertTrue(dao.addSRole(bob.getId(), role));
        // A role grant comes back as a relation object holding the role's id under CustomRole.
        assertEquals(role.getId(), ((RelationObject) dao.getSRoleSet(bob.getId()).iterator().next()).getValue(CustomRole.class));

        // The job links department 3 and post 4, and the -1 id leaves its own id to be assigned on
        // saving.
        RelationObject job = RelationObject.getInstance(-1, ClassArrayKey.getInstance(new Class[]{Department.class, Post.class}),
                new DAOBean[]{new Department(3, "sales", "", -1), new Post(4)}, false);
        assertTrue(dao.addJob(bob.getId(), job));
        assertEquals(Collections.singleton(bob.getId()), dao.getUserSet(3, 4));
        // Department and post ids of 0 still return a set containing bob.
        assertTrue(dao.getUserSet(0, 0).contains(bob.getId()));
        long jobId = ((RelationObject) dao.getJobSet(bob.getId()).iterator().next()).getId();
        // Moves the job to department 5 with the same post, so bob leaves the 3/4 set and appears
        // in the 5/4 set.
        assertNotNull(dao.updateJob(jobId, 5, 4));
        assertTrue(dao.getUserSet(3, 4).isEmpty());
        assertEquals(Collections.singleton(bob.getId()), dao.getUserSet(5, 4));
        // Removing a job returns the id of the user who held it.
        assertEquals(bob.getId(), dao.removeJob(jobId));
        assertTrue(dao.getJobSet(bob.getId()).isEmpty());

        assertTrue(dao.removeSRole(bob.getId(), role));
        assertTrue(dao.getSRoleSet(bob.getId()).isEmpty());
        assertTrue(dao.deleteByID(amy.getId()));
        assertNull(dao.findByID(amy.getId()));
    }

    @Test
    public void negativeIdsAndMissingUsersAreRefused() throws Exception {
        assertFalse(dao.deleteByID(-1));
        assertFalse(dao.update(-1, "bob", "b2", "Bob"));
        // Negative ids are refused with false or null rather than an exception.
        assertNull(dao.getSRoleSet(-1));
        assertNull(dao.getUserSet(-1, 0));
        long nobody = bob.getId() + 100;
        try {
            // Granting a role to a user id that does not exist throws, and no role is left
            // recorded for that id.
            dao.addSRole(nobody, new CustomRole(1));
            fail();
        } catch (RuntimeException expected) {
            assertTrue(dao.getSRoleSet(nobody).isEmpty());
        }
    }

    @Test
    public void aBlankPasswordKeepsTheStoredOneAndAWrongOneFindsNobody() throws Exception {
        // A password of one space keeps b1 while the other fields change, so b1 still finds bob
        // and b2 finds nobody.
        assertTrue(dao.update(bob.getId(), "bob", " ", "Bob B", "555", "bob@example.com"));
        assertEquals("Bob B", dao.findByUserNameAndPassWord("bob", "b1").getRealname());
        assertNull(dao.findByUserNameAndPassWord("bob", "b2"));
    }
}
