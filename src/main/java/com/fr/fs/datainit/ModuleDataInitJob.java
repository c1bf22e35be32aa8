/*
 * Seeds the default set of Module rows and their plate links inside one transaction on the session
 * passed to initData. When FSConfig reports a pending update, all existing Module rows are deleted
 * first, so the eight modules saved afterwards replace them instead of adding to them. Any failure
 * rolls back and rethrows the original exception, and the transaction is closed on every path.
 */
package com.fr.fs.datainit;

import com.fr.base.FRContext;
import com.fr.data.dao.DAOSession;
import com.fr.data.dao.DataInitJob;
import com.fr.fs.FSConfig;
import com.fr.fs.PlateFactory;
import com.fr.fs.base.entity.Module;
import com.fr.general.Inter;

/**
 * @Description 默认MODULE数据库初始化
 */
public class ModuleDataInitJob implements DataInitJob {
    
    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    private static ModuleDataInitJob instance = new ModuleDataInitJob();;
    
    private ModuleDataInitJob() {
    }
    
    public static ModuleDataInitJob getInstance() {
        return instance;
    }

    public String errorInfo() {
        return "Default module data init failed!";
    }
    
    public void initData(DAOSession session, boolean template) throws Exception  {
        try{
            // begin the transaction.
            session.beginTransaction();
            
            // 数据库更新
            updateModule(session);
            
            //首先设置FR中目前存在的所有模块
            //系统管理模块
            Module sysModule = new Module(Inter.getLocText("Platform_Module_FSManager"), "", 1L, -1L);
            // The system module's id is read back here and passed as the last constructor argument
            // of each of the seven modules below, and also to savePlate2Module.
            long id = sysModule.getId();
            session.saveOrUpdate(sysModule);
            //报表管理模块
            Module repModule = new Module(Inter.getLocText("Platform_Module_ReportManager"), "", 2L, id);
            session.saveOrUpdate(repModule);
            //用户管理模块
            Module cusModule = new Module(Inter.getLocText("Platform_Module_Customer"), "", 3L, id);
            session.saveOrUpdate(cusModule);
            
            //权限管理模块
            Module authModule = new Module(Inter.getLocText("PM-Privilege_Manager"), "", 18L, id);
            session.saveOrUpdate(authModule);
            
            //服务器设置
            Module serverModule = new Module(Inter.getLocText("platform_Module_ServerSettings"), "", 5L, id);
            session.saveOrUpdate(serverModule);
            //外观设置
            Module appearance = new Module(Inter.getLocText("FS-Look_And_Feel"), "", 14L, id);
            session.saveOrUpdate(appearance);
            //注册信息
            Module fsRegisterInfo = new Module(Inter.getLocText("Platform_Module_RegisterInfo"), "", 8L, id);
            session.saveOrUpdate(fsRegisterInfo);
            //运行监控
            Module monitor = new Module(Inter.getLocText("Platform_Module_Monitor"), "", 9L, id);
            session.saveOrUpdate(monitor);
            
            // 设置FR中目前存在的所有plate与module的对应关系
            PlateFactory.savePlate2Module(session, id);
            
            // commit
            session.commit();

        } catch(Exception exc) {
            try{
                // If the rollback itself fails, that failure is only logged, under the original
                // exception's message and stack. The original exception is still the one thrown.
                session.rollback();
            }catch(Exception e){
                FRContext.getLogger().error("RollBack Failed : " + exc.getMessage(), exc);
            }
            
            throw exc;
        } finally {
            session.closeTransaction();
        }
    }
    
    /**
     * 数据库更新
     */
    private void updateModule(DAOSession session) throws Exception{
    	// Deletes every Module row, not only the defaults, before they are saved again in the same
    	// transaction.
    	if(FSConfig.getInstance().needUpdate()){
    		session.delete(Module.class);
    	}
    }
}
