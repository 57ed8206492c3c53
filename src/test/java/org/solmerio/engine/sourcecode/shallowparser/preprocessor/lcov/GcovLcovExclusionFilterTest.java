package org.solmerio.engine.sourcecode.shallowparser.preprocessor.lcov;

import static org.junit.Assert.assertEquals;

import eu.cqse.check.framework.scanner.IToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import org.junit.Test;
import org.solmerio.engine.sourcecode.coverage.volume.CodeBranch;
import org.solmerio.engine.sourcecode.shallowparser.ShallowEntity;
import org.solmerio.lib.commons.collections.CompactLines;

/** Tests of {@link GcovLcovExclusionFilter}. */
public class GcovLcovExclusionFilterTest {

	/** Plain line and region directives exclude their lines. */
	@Test
	public void testComputeExcludedLines() {
		List<IToken> tokens = tokens("a", "LCOV_EXCL_LINE", "GCOV_EXCL_START", "b", "GCOVR_EXCL_STOP", "c");
		assertEquals(List.of(2, 3, 4), excludedLines(tokens, false));
	}

	/** Nested regions span from the outermost start to the outermost stop; a stray stop adds nothing. */
	@Test
	public void testRegionNestingAndStrayStop() {
		List<IToken> nested = tokens("a", "", "LCOV_EXCL_START", "", "LCOV_EXCL_START", "", "LCOV_EXCL_STOP", "",
				"LCOV_EXCL_STOP", "");
		assertEquals(List.of(3, 4, 5, 6, 7, 8), excludedLines(nested, false));
		List<IToken> stray = tokens("LCOV_EXCL_STOP", "", "LCOV_EXCL_START", "", "LCOV_EXCL_STOP", "");
		assertEquals(List.of(3, 4), excludedLines(stray, false));
	}

	/** Directives match case-insensitively and as whole words only. */
	@Test
	public void testDirectiveMatching() {
		List<IToken> tokens = tokens("// lcov_excl_line", "XLCOV_EXCL_LINE", "GCOV_EXCL_LINEX");
		assertEquals(List.of(1), excludedLines(tokens, false));
	}

	/** Branch directives count only when enabled. */
	@Test
	public void testBranchDirectives() {
		List<IToken> tokens = tokens("GCOVR_EXCL_BR_LINE", "LCOV_EXCL_BR_START", "", "LCOV_EXCL_BR_STOP");
		assertEquals(List.of(), excludedLines(tokens, false));
		assertEquals(List.of(1, 2, 3), excludedLines(tokens, true));
	}

	/** Only branches whose entity starts on a line that no directive excludes are kept. */
	@Test
	public void testComputeRetainedCodeBranches() {
		List<IToken> tokens = tokens("LCOV_EXCL_LINE", "GCOV_EXCL_BR_LINE", "");
		CodeBranch kept = new CodeBranch(new ShallowEntity(3));
		List<CodeBranch> branches = List.of(new CodeBranch(new ShallowEntity(1)),
				new CodeBranch(new ShallowEntity(2)), kept);
		assertEquals(Set.of(kept), GcovLcovExclusionFilter.computeRetainedCodeBranches(tokens, branches));
	}

	/** Makes one token a line, with the line's text and its zero-based index. */
	private static List<IToken> tokens(String... lineTexts) {
		List<IToken> tokens = new ArrayList<>();
		for (int lineIndex = 0; lineIndex < lineTexts.length; lineIndex++) {
			String text = lineTexts[lineIndex];
			int lineNumber = lineIndex;
			tokens.add(new IToken() {
				public String getText() {
					return text;
				}

				public int getLineNumber() {
					return lineNumber;
				}
			});
		}
		return tokens;
	}

	/** The one-based lines of the tokens that the filter excludes. */
	private static List<Integer> excludedLines(List<IToken> tokens, boolean enableBranchDirectives) {
		CompactLines excluded = GcovLcovExclusionFilter.computeExcludedLines(tokens, enableBranchDirectives);
		return IntStream.rangeClosed(1, tokens.size()).filter(excluded::contains).boxed().toList();
	}
}
