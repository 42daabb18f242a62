// Stand-in for the PLM server's class of the same name (the host provides the real one): a list of maps.
package com.matrixone.apps.domain.util;

import java.util.ArrayList;
import java.util.Map;

public class MapList extends ArrayList<Map> {
}
