package galveRen.validation;

/**
 * A problem found by a validation: its type, the element it is on, a message, a longer
 * description and, optionally, a fixer.
 */
public class Issue {

	public enum IssueType {
		CRITICAL,
		WARNING
	}

	public IssueType _issueType;
	public String description;
	public Fixer fixer;
	public String element;
	private String _message;

	/**
	 * The source is the object the issue was found on; its element name is set by the validation.
	 */
	public Issue(IssueType issueType, Object source) {
		_issueType = issueType;
	}

	public void setType(IssueType issueType) {
		_issueType = issueType;
	}

	public String getMessage() {
		return _message;
	}

	public void setMessage(String message) {
		_message = message;
	}
}
