/* Stand-in for html2latex (cz.kebrt.html2latex), which no registry serves (see README): only the members that Event Log Manager calls. */
package cz.kebrt.html2latex;

/**
 * Thrown when the conversion cannot go on: a file that cannot be read or written, or a broken configuration.
 */
public class FatalErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	public FatalErrorException(String message, Throwable cause) {
		super(message, cause);
	}
}
