// Stand-in for the absent report-server runtime.
package com.fr.page.stable;

public class PaperSetting {
}
