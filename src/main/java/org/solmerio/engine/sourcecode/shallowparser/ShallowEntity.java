package org.solmerio.engine.sourcecode.shallowparser;

/** An entity found by the shallow parser. */
public class ShallowEntity {

	private final int startLine;

	/** Creates an entity that starts on the given one-based line. */
	public ShallowEntity(int startLine) {
		this.startLine = startLine;
	}

	/** Returns the one-based line on which the entity starts. */
	public int getStartLine() {
		return startLine;
	}
}
