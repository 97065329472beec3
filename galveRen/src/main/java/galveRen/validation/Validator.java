package galveRen.validation;

import java.util.ArrayList;

/**
 * Collects the issues found by a validation.
 */
public class Validator {

	private ArrayList<Issue> _issues = new ArrayList<Issue>();

	public void addIssue(Issue issue) {
		_issues.add(issue);
	}

	public ArrayList<Issue> getIssues() {
		return _issues;
	}
}
