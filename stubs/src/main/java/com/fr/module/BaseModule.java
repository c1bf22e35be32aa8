// Stand-in for the absent report-server runtime.
package com.fr.module;

import com.fr.stable.ArrayUtils;
import com.fr.stable.fun.Service;
import com.fr.stable.web.WebletCreator;

/**
 * A part of the server that the host starts; it hands the host its services and web files.
 */
public abstract class BaseModule {
    /**
     * The base module has nothing of its own to start.
     */
    public void start() {
    }

    public Service[] service4Register() {
        return new Service[0];
    }

    public WebletCreator[] webletCreator4Register() {
        return new WebletCreator[0];
    }

    public String[] getCssFiles4WebClient() {
        return ArrayUtils.EMPTY_STRING_ARRAY;
    }

    public String[] getCssFiles4MobileWebClient() {
        return ArrayUtils.EMPTY_STRING_ARRAY;
    }

    public String[] getFiles4WebClient() {
        return ArrayUtils.EMPTY_STRING_ARRAY;
    }
}
