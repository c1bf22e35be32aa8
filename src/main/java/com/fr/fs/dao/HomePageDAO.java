/*
 * Stores, loads and removes HomePage records through sessions from the inherited createSession,
 * reached only through the shared static instance. Most methods open a session and make a single
 * call on it. deleteByID alone wraps its work in a transaction, so the page row and the role
 * privilege rows that carry its id commit or roll back together.
 */
package com.fr.fs.dao;

import com.fr.data.dao.DAOSession;
import com.fr.fs.base.entity.CompanyRoleHomePagePrivilege;
import com.fr.fs.base.entity.CustomRoleHomePagePrivilege;
import com.fr.fs.base.entity.HomePage;

import java.util.HashMap;
import java.util.List;

public class HomePageDAO extends FSDAO {
    private final static HomePageDAO instance = new HomePageDAO();
    
    public static HomePageDAO getInstance() {
        return instance;
    }

    private HomePageDAO(){}

    public void save(HomePage homePage) throws Exception {
        DAOSession session = this.createSession();
        session.save(homePage);
    }
    
    public boolean saveOrUpdate(HomePage homePage) throws Exception {
        DAOSession session = this.createSession();
        return session.saveOrUpdate(homePage);
    }

    public boolean update(HomePage homePage) throws Exception {
        DAOSession session = this.createSession();
        return session.update(homePage);
    }

    /**
     * A null page yields false without opening a session. Otherwise this does the same work as
     * deleteByID with the page's id.
     */
    public boolean delete(HomePage homePage) throws Exception {
        if (homePage == null) {
            return false;
        }
        return this.deleteByID(homePage.getId());
    }

    public boolean deleteByID(long id) throws Exception{
        // Negative ids are rejected with false before any session is opened.
        if (id < 0) {
            return false;
        }
        DAOSession session = null;
        try{
            session = this.createSession();
            session.beginTransaction();
            boolean result = session.deleteByPrimaryKey(HomePage.class, id);
            // 如果删除成功.
            if(result){
                // Privilege rows are cleared only when the page row itself was deleted. Both role
                // privilege tables are matched on the single homepageid field, so page id 7
                // removes every company-role and custom-role privilege row whose homepageid is 7.
                HashMap<String, Object> fields = new HashMap<String, Object>(2);
                fields.put("homepageid", id);
                session.deleteByFields(CompanyRoleHomePagePrivilege.class, fields);
                session.deleteByFields(CustomRoleHomePagePrivilege.class, fields);
            }
            session.commit();
            return result;
        }catch(Exception e){
            // Undoes whatever part of the delete ran before the exception is rethrown unchanged;
            // the finally block closes the session on both paths.
            rollbackSession(session);
            throw e;
        }finally{
            closeSession(session);
        }
    }

    public HomePage findByID(long id) throws Exception {
        DAOSession session = this.createSession();
        return (HomePage) session.load(HomePage.class, id);
    }

    public List findAll() throws Exception {
        DAOSession session = this.createSession();
        return session.list(HomePage.class);
    }

    public HomePage findByName(String name) throws Exception {
        DAOSession session = this.createSession();
        // When several pages share a name, only the first element of the list is returned; an
        // empty list gives null.
        List homePages = session.listByFieldValue(HomePage.class, "name", name);
        if(!homePages.isEmpty()){
        	return (HomePage) homePages.get(0);
        }
        return null;
    }
}
