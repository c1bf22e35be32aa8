// Stand-in for the absent report-server runtime.
package com.fr.write.cal;

public class WB {
}
