/*
 * Reads a source file, wraps each line as a token carrying its text and zero-based index, and
 * prints the one-based lines that GcovLcovExclusionFilter excludes. It then builds one branch per
 * further argument and prints, sorted, the start lines of the branches the filter keeps.
 */
import eu.cqse.check.framework.scanner.IToken;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.solmerio.engine.sourcecode.coverage.volume.CodeBranch;
import org.solmerio.engine.sourcecode.shallowparser.ShallowEntity;
import org.solmerio.engine.sourcecode.shallowparser.preprocessor.lcov.GcovLcovExclusionFilter;
import org.solmerio.lib.commons.collections.CompactLines;

/** Prints the lines of a source file that its directives exclude, and the given branch lines that stay. */
public class Example {

	/** Arguments: the source file, then the one-based lines of its branches. */
	public static void main(String[] arguments) throws Exception {
		List<String> lines = Files.readAllLines(Path.of(arguments[0]));
		List<IToken> tokens = new ArrayList<>();
		for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
			String text = lines.get(lineIndex);
			// Zero-based, as the token contract requires; the filter's results are read back as
			// one-based lines, 1 through the line count.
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
		// False leaves branch-only directives out of this printed set.
		CompactLines excludedLines = GcovLcovExclusionFilter.computeExcludedLines(tokens, false);
		System.out.println("Excluded lines: "
				+ IntStream.rangeClosed(1, lines.size()).filter(excludedLines::contains).boxed().toList());
		List<CodeBranch> branches = new ArrayList<>();
		for (int argumentIndex = 1; argumentIndex < arguments.length; argumentIndex++) {
			// A non-numeric argument makes parseInt throw, ending the run.
			branches.add(new CodeBranch(new ShallowEntity(Integer.parseInt(arguments[argumentIndex]))));
		}
		System.out.println("Kept branch lines: " + GcovLcovExclusionFilter.computeRetainedCodeBranches(tokens, branches)
				.stream().map(branch -> branch.getEntity().getStartLine()).sorted().toList());
	}
}
