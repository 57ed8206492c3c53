package org.solmerio.lib.commons.collections;

import java.util.BitSet;

/** A compact set of line numbers. */
public class CompactLines {

	private final BitSet lines = new BitSet();

	/** Adds a line. */
	public void add(int line) {
		lines.set(line);
	}

	/** Adds the lines from first to last, both included; nothing when last lies below first. */
	public void addRange(int first, int last) {
		if (first <= last) {
			lines.set(first, last + 1);
		}
	}

	/** Whether the line is in the set. */
	public boolean contains(int line) {
		return lines.get(line);
	}
}
