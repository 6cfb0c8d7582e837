package org.cytoscape.TETRAMER.internal.util;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Random;

/**
 * Static helpers on the engine's edge arrays: edge i goes from source[i] to target[i], node
 * indices as in the engine's node index map.
 */
public class NetworkUtils
{
	/**
	 * Returns new targets for the edges: random pairs of edges swap their targets (ten tries per
	 * edge), so every node keeps its out- and in-degree and each edge keeps its source (and what
	 * is attached to its index). A swap that would give a self-loop or a repeated edge is skipped.
	 */
	public static int[] randomizeTargets(int[] source, int[] target, Random random)
	{
		int[] newTarget = target.clone();
		int m = newTarget.length;
		HashMap<Long, Integer> edgeCount = new HashMap<Long, Integer>();
		for (int i = 0; i < m; i++)
			edgeCount.merge(key(source[i], newTarget[i]), 1, Integer::sum);

		for (int k = 0; m > 1 && k < 10 * m; k++)
		{
			int i = random.nextInt(m), j = random.nextInt(m);
			int a = source[i], b = newTarget[i], c = source[j], d = newTarget[j];
			if (a == d || c == b || edgeCount.containsKey(key(a, d)) || edgeCount.containsKey(key(c, b)))
				continue;
			edgeCount.merge(key(a, b), -1, (x, y) -> x + y == 0 ? null : x + y);
			edgeCount.merge(key(c, d), -1, (x, y) -> x + y == 0 ? null : x + y);
			edgeCount.put(key(a, d), 1);
			edgeCount.put(key(c, b), 1);
			newTarget[i] = d;
			newTarget[j] = b;
		}
		return newTarget;
	}

	/**
	 * For each source node index, a BitSet of its targets; null for a node without outgoing edge.
	 */
	public static BitSet[] buildSourceTargetBitTable(int nodeCount, int[] source, int[] target)
	{
		BitSet[] table = new BitSet[nodeCount];
		for (int i = 0; i < source.length; i++)
		{
			if (table[source[i]] == null)
				table[source[i]] = new BitSet(nodeCount);
			table[source[i]].set(target[i]);
		}
		return table;
	}

	/**
	 * table[source].get(target) holds the correlation bytes of every edge from source to target.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<Integer, ArrayList<byte[]>>[] buildCorrTable(int nodeCount, int[] source, int[] target, byte[][] corr)
	{
		HashMap<Integer, ArrayList<byte[]>>[] table = new HashMap[nodeCount];
		for (int i = 0; i < source.length; i++)
		{
			if (table[source[i]] == null)
				table[source[i]] = new HashMap<Integer, ArrayList<byte[]>>();
			table[source[i]].computeIfAbsent(target[i], t -> new ArrayList<byte[]>()).add(corr[i]);
		}
		return table;
	}

	private static long key(int source, int target)
	{
		return ((long) source << 32) | (target & 0xffffffffL);
	}
}
