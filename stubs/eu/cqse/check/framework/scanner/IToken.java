// Stand-in for the outside scanner framework's token type: only the members that the filter calls.
package eu.cqse.check.framework.scanner;

/** A token of a scanned source file. */
public interface IToken {

	/** Returns the token's text. */
	String getText();

	/** Returns the zero-based line on which the token stands. */
	int getLineNumber();
}
