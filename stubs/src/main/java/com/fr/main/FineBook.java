// Stand-in for the absent report-server runtime.
package com.fr.main;

public abstract class FineBook {
}
