// Stand-in for the absent report-server runtime.
package com.fr.fs.dao;

import com.fr.data.dao.ObjectTableMapper;

public class TaskInfoUserTableMapper extends ObjectTableMapper {
}
