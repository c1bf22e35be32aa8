// Stand-in for the absent report-server runtime.
package com.fr.stable.web;

public interface WebletCreator {
}
