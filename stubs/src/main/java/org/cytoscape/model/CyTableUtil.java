// Stand-in for the Cytoscape API: org.cytoscape.model.CyTableUtil.
package org.cytoscape.model;

import java.util.ArrayList;
import java.util.List;

public final class CyTableUtil {
	private CyTableUtil() {
	}

	public static List<CyNode> getNodesInState(CyNetwork net, String columnName, boolean state) {
		List<CyNode> nodes = new ArrayList<>();
		for (CyNode n : net.getNodeList())
			if (Boolean.valueOf(state).equals(net.getRow(n).get(columnName, Boolean.class)))
				nodes.add(n);
		return nodes;
	}
}
