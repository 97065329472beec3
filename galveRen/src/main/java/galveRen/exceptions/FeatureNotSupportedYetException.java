package galveRen.exceptions;

/**
 * Thrown when a part of a PDT file has a format newer than this program reads.
 */
public class FeatureNotSupportedYetException extends Exception {

	private static final long serialVersionUID = 1L;

	public FeatureNotSupportedYetException(Object source) {
		super(source.getClass().getSimpleName() + ": its format is newer than this program reads.");
	}
}
