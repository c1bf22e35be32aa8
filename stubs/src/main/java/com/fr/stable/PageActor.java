// Stand-in for the absent report-server runtime.
package com.fr.stable;

public class PageActor extends Actor {
}
