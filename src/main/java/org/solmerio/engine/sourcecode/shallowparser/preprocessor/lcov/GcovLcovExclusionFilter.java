package org.solmerio.engine.sourcecode.shallowparser.preprocessor.lcov;

import eu.cqse.check.framework.scanner.IToken;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.solmerio.engine.sourcecode.coverage.volume.CodeBranch;
import org.solmerio.engine.sourcecode.shallowparser.preprocessor.ExclusionCounter;
import org.solmerio.lib.commons.collections.CompactLines;

/**
 * Filter of excluded lines based on exclusion comments in the form mandated by
 * gcov / lcov. GCOVR_* exclusion directives are also supported.
 */
public class GcovLcovExclusionFilter {

	private static final Pattern EXCLUSION_START_DIRECTIVE_PATTERN = compileMatcherPattern(
			"(?:LCOV|GCOV|GCOVR)_EXCL_START");
	private static final Pattern EXCLUSION_STOP_DIRECTIVE_PATTERN = compileMatcherPattern(
			"(?:LCOV|GCOV|GCOVR)_EXCL_STOP");
	private static final Pattern EXCLUDES_CURRENT_LINE_DIRECTIVE_PATTERN = compileMatcherPattern(
			"(?:LCOV|GCOV|GCOVR)_EXCL_LINE");

	private static final Pattern BRANCH_EXCLUSION_START_DIRECTIVE_PATTERN = compileMatcherPattern(
			"(?:LCOV|GCOV|GCOVR)_EXCL_BR_START");
	private static final Pattern BRANCH_EXCLUSION_STOP_DIRECTIVE_PATTERN = compileMatcherPattern(
			"(?:LCOV|GCOV|GCOVR)_EXCL_BR_STOP");
	private static final Pattern BRANCH_EXCLUDES_CURRENT_LINE_DIRECTIVE_PATTERN = compileMatcherPattern(
			"(?:LCOV|GCOV|GCOVR)_EXCL_BR_LINE");

	/** Compute the set of excluded lines. */
	public static CompactLines computeExcludedLines(List<IToken> tokens, boolean enableBranchDirectives) {
		ExclusionCounter exclusionCounter = new ExclusionCounter();
		CompactLines excludedLineNumbers = new CompactLines();
		int currentExclusionRegionStartLineNumber = -1;

		for (IToken token : tokens) {
			// Start is tested before stop and line directives, so a token holding several
			// directives counts only as a start.
			if (startsExclusion(token, enableBranchDirectives)) {
				// Only the start that opens the outermost region sets where the range starts.
				if (!exclusionCounter.isExclusionActive()) {
					currentExclusionRegionStartLineNumber = getTokenLineNumber(token);
				}
				exclusionCounter.signalExclusionStart();
			} else if (endsExclusion(token, enableBranchDirectives)) {
				// Read before signalling the end, so a stop that does not close an open exclusion
				// adds no range.
				boolean exclusionPreviouslyActive = exclusionCounter.isExclusionActive();
				exclusionCounter.signalExclusionEnd();
				if (exclusionPreviouslyActive && !exclusionCounter.isExclusionActive()) {
					// The range runs from the start directive's line up to the line before the
					// stop directive, so the stop line itself stays included. It is recorded only
					// when this stop ends the last open exclusion.
					excludedLineNumbers.addRange(currentExclusionRegionStartLineNumber,
							getTokenLineNumber(token) - 1);
				}
			} else if (excludesCurrentLine(token, enableBranchDirectives)) {
				excludedLineNumbers.add(getTokenLineNumber(token));
			}
		}

		return excludedLineNumbers;
	}

	/**
	 * Get line number of a token. Note: We add one because line numbers in tokens are
	 * zero-based, line numbers in entities are one-based.
	 */
	private static int getTokenLineNumber(IToken token) {
		return token.getLineNumber() + 1;
	}
	
	/** Compute the set of non-excluded branches. */
	public static Set<CodeBranch> computeRetainedCodeBranches(List<IToken> tokens, List<CodeBranch> branches) {
		CompactLines excludedLines = computeExcludedLines(tokens, true);
		Set<CodeBranch> retainedCodeBranches = new HashSet<>(branches);
		// A branch is dropped when the line its entity starts on is excluded. Both plain and
		// branch directives count here.
		retainedCodeBranches.removeIf((codeBranch) -> excludedLines.contains(codeBranch.getEntity().getStartLine()));
		return retainedCodeBranches;
	}

	private static boolean startsExclusion(IToken token, boolean enableBranchDirectives) {
		return tokenMatches(token, EXCLUSION_START_DIRECTIVE_PATTERN)
				|| (enableBranchDirectives && tokenMatches(token, BRANCH_EXCLUSION_START_DIRECTIVE_PATTERN));
	}

	private static boolean endsExclusion(IToken token, boolean enableBranchDirectives) {
		return tokenMatches(token, EXCLUSION_STOP_DIRECTIVE_PATTERN)
				|| (enableBranchDirectives && tokenMatches(token, BRANCH_EXCLUSION_STOP_DIRECTIVE_PATTERN));
	}

	private static boolean excludesCurrentLine(IToken token, boolean enableBranchDirectives) {
		return tokenMatches(token, EXCLUDES_CURRENT_LINE_DIRECTIVE_PATTERN)
				|| (enableBranchDirectives && tokenMatches(token, BRANCH_EXCLUDES_CURRENT_LINE_DIRECTIVE_PATTERN));
	}

	private static boolean tokenMatches(IToken token, Pattern directive) {
		return directive.matcher(token.getText()).find();
	}

	/**
	 * Create regex pattern for matching a directive as a whole word case
	 * insensitively.
	 */
	private static Pattern compileMatcherPattern(String directive) {
		// Matched case-insensitively as a whole word anywhere in the token text. For example,
		// "lcov_excl_line" matches, while "XLCOV_EXCL_LINE" does not.
		return Pattern.compile("(?i:\\b" + directive + "\\b)", Pattern.UNICODE_CHARACTER_CLASS);
	}

}
