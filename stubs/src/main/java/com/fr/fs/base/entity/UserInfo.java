// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Who a user is: id, name and password.
 */
public class UserInfo {
    private long id = -1;

    private String username;

    private String password;

    public UserInfo(long id, String username, String password) {
        this.id = id;
        this.username = username;
        this.password = password;
    }

    /**
     * The name and password a browser keeps in the fr_username and fr_password cookies.
     */
    public UserInfo(HttpServletRequest req) {
        Cookie[] cookies = req.getCookies();
        for (int i = 0; cookies != null && i < cookies.length; i++) {
            if ("fr_username".equals(cookies[i].getName())) {
                username = cookies[i].getValue();
            } else if ("fr_password".equals(cookies[i].getName())) {
                password = cookies[i].getValue();
            }
        }
    }

    public long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
