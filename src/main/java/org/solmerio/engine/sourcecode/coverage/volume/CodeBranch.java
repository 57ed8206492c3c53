package org.solmerio.engine.sourcecode.coverage.volume;

import org.solmerio.engine.sourcecode.shallowparser.ShallowEntity;

/** A branch of code. */
public class CodeBranch {

	private final ShallowEntity entity;

	/** Creates a branch held by the given entity. */
	public CodeBranch(ShallowEntity entity) {
		this.entity = entity;
	}

	/** Returns the entity that holds the branch. */
	public ShallowEntity getEntity() {
		return entity;
	}
}
