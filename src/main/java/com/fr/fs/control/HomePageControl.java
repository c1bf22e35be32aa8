/*
 * Keeps report home pages in step between the database and HomePageCache. Reads come from the
 * cache. Add, save, delete and reorder write through HomePageDAO first and then update the cache,
 * and fall back to HomePageCache.reInit() when a cache update throws. Page order lives in each
 * page's sortindex. sortHomePage and deleteHomePage both go through sortHomePageOrder, which
 * rewrites every sortindex under SORT_LOCK of the shared instance.
 */
package com.fr.fs.control;

import com.fr.fs.base.entity.HomePage;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.cache.HomePageCache;
import com.fr.fs.dao.HomePageDAO;
import com.fr.general.FRLogger;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* 类HomePageControl.java的实现描述：角色的首页维护
*/
public class HomePageControl {
	/**
	 * Lazily created in the synchronized getInstance, so there is one instance and SORT_LOCK guards
	 * all its callers.
	 */
	private static HomePageControl instance = null;

    private final Object SORT_LOCK = new Object();

    /**
	 * 获取实例
	 * @return
	 */
	public static synchronized HomePageControl getInstance() {
		if(instance == null) {
			instance = new HomePageControl();
		}
		return instance;
	}

    /**
     * 查询单个HomePage配置
     * @param id
     * @return
     */
    public HomePage getHomePage(long id){
        return HomePageCache.getHomePage(id);
    }
		
	/**
	 * 获取所有的报表首页
	 * @return
	 */
	public JSONArray getAllHomePageInfo() throws JSONException {
		return HomePageCache.getAllHomePageInfo();
	}

    /**
     * 按照sortindex获取所有的首页
     * @return
     * @throws JSONException
     */
    public JSONArray getAllHomePageSortedInfo() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        // The order comes from the cache, and each page becomes one JSON object in that order.
        HomePage[] homePages = HomePageCache.getAllHomePagesSorted();
        for(HomePage homePage : homePages){
            jsonArray.put(homePage.createJSONConfig());
        }
        return jsonArray;
    }
	
	/**
	 * 获取所有的角色HomePage权限对象
	 * @return
	 */
	public List<RoleHomePagePrivilege> getAllRoleHomePagePrivilege(){
		List homePages = HomePageCache.getAllHomePages();
		List<RoleHomePagePrivilege> rhpPrivileges = new ArrayList<RoleHomePagePrivilege>();
		if (homePages == null) {
			return rhpPrivileges;
		}
		for(Iterator itor = homePages.iterator(); itor.hasNext();){
			HomePage hp = (HomePage)itor.next();
			// Every cached page gets a privilege for role id 1, so the list has one entry per
			// page. It is empty, not null, when the cache returns null.
			RoleHomePagePrivilege priv = new RoleHomePagePrivilege(hp.getId(), 1L);
			try{
				rhpPrivileges.add(priv);
			}
			catch(Exception ex) {
				FRLogger.getLogger().error(ex.getMessage());
			}
		}
		return rhpPrivileges;
	}
	
	/**
	 * 添加对象HomePage到数据库
	 * @param hp
	 * @return 出错则返回false
	 * @throws Exception
	 */	
	public boolean addHomePage(HomePage hp) throws Exception {
		if (hp == null) {
			return false;
		}
		
		// save is expected to give hp its id. A negative id afterwards counts as failure, and
		// nothing is cached.
		HomePageDAO.getInstance().save(hp);
		
		if(hp.getId() < 0){
			return false;
		}
		
		try{
			HomePageCache.cache(hp);
		}
		catch(Exception ex){
			// The row is already stored, so a cache failure still returns true after the cache is
			// reinitialised.
			HomePageCache.reInit();
		}
		return true;
	} 
	

	/**
	 * 保存或更新对象HomePage
	 * @param hp
	 * @return 出错则返回false
	 * @throws Exception
	 */
	public boolean saveOrUpdateHomePage(HomePage hp) throws Exception{
		if (hp == null) {
			return false;
		}
		
		// The cache is touched only when the DAO reports success. Otherwise the method returns
		// false and the cache is left as it was.
		if(HomePageDAO.getInstance().saveOrUpdate(hp)){
			try{
				HomePageCache.cache(hp);
			}
			catch(Exception ex) {
				HomePageCache.reInit();
			}
			return true;
		}
		return false;
	}

    /**
     * 设置拖动
     * @param id
     * @param position
     * @throws Exception
     */
    public void sortHomePage(long id, int position) throws Exception {
        // Non-positive ids and negative positions are ignored. Position 0 is accepted and later
        // clamped to 1.
        if(id <= 0 || position < 0){
            return;
        }
        HomePage homePage = HomePageControl.getInstance().getHomePage(id);
        if(homePage != null) {
            sortHomePageOrder(homePage, position);
        }
    }

    /**
     * Moves homePage to the slot whose new sortindex equals position clamped to 1..count, then
     * renumbers every page from count down to 1 and writes each one back. With 5 pages, position 2
     * gives index 5-2=3 and sortindex 5-3=2, position 0 gives index 4 (sortindex 1), and position
     * 9 gives index 0 (sortindex 5). If homePage's id is not in the cached array, nothing changes.
     */
    private void sortHomePageOrder(HomePage homePage, int position) throws Exception{
        synchronized (SORT_LOCK){
            HomePage[] homePages = HomePageCache.getAllHomePagesSorted();
            //首页总数
            int homePageCount = homePages.length;

            //将这个数字转换为数组索引，可能出现越界，转换为最大可取到的索引值
            int index = homePageCount - Math.min(Math.max(position, 1), homePageCount);

            //首先对拖动元素进行排序
            for (int i = 0; i < homePageCount; i++) {
                //找到被拖动首页的原始索引
                if(homePages[i].getId() == homePage.getId()){
                    //涉及到被拖动项的下面的元素，向上移动一位
                    for (int j = i; j < homePageCount - 1; j++){
                        // Closes the gap left by the dragged page. The last slot briefly holds a
                        // duplicate, which the next loop overwrites.
                        homePages[j] = homePages[j + 1];
                    }
                    //涉及到拖动目标项以及目标项以后的位置的元素，向下挪一位
                    for (int k = homePageCount - 1; k > index;k--){
                        homePages[k] = homePages[k - 1];
                    }
                    //将被拖动的首页放到目标位置
                    homePages[index] = homePage;
                    //按新顺序重新设置排序号并保存
                    for (int l = 0; l < homePageCount; l++) {
                        // Index 0 gets the highest sortindex, so the array is treated as
                        // highest-first. A page is re-cached only when its DAO update succeeds.
                        homePages[l].setSortindex(homePageCount - l);
                        if(HomePageDAO.getInstance().update(homePages[l])) {
                            HomePageCache.cache(homePages[l]);
                        }
                    }
                }
            }
        }
    }
	
	/**
	 * 删除报表首页
	 * @param hp
	 * @return 如果出错,返回false
	 * @throws Exception
	 */
	public boolean deleteHomePage(HomePage hp) throws Exception {
		if (hp == null) {
			return false;
		}


		if(HomePageDAO.getInstance().delete(hp)){
			try {
                int homePageCount = HomePageCache.getHomePageCount();
                // Moving the deleted page to position count puts it at index 0 with sortindex
                // count. The remaining pages are renumbered from count-1 down to 1 before it
                // leaves the cache.
                sortHomePageOrder(hp, homePageCount);
				HomePageCache.removeCache( hp.getId());
			} catch (Exception ex) {
				// Any failure while renumbering or uncaching reinitialises the cache. The delete
				// itself is already done, so true is still returned.
				HomePageCache.reInit();
			}
			return true;
		}
		return false;
	}
}
