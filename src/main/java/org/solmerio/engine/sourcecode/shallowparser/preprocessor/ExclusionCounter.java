package org.solmerio.engine.sourcecode.shallowparser.preprocessor;

/** Counts the open, possibly nested, exclusion regions. */
public class ExclusionCounter {

	private int openExclusionCount = 0;

	/** Opens an exclusion region. */
	public void signalExclusionStart() {
		openExclusionCount++;
	}

	/** Closes an exclusion region; ignored while none is open. */
	public void signalExclusionEnd() {
		if (openExclusionCount > 0) {
			openExclusionCount--;
		}
	}

	/** Whether at least one exclusion region is open. */
	public boolean isExclusionActive() {
		return openExclusionCount > 0;
	}
}
