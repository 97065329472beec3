package galveRen;

import java.util.ArrayList;

import galveRen.validation.Issue;
import galveRen.validation.Validator;

/**
 * An element that validates itself and keeps the issues it found.
 */
public abstract class AbstractValidatable {

	public abstract void checkValidity();

	public abstract ArrayList<Issue> getIssues();

	public abstract ArrayList<Issue> getAllIssues();

	public abstract String getElementName();

	/**
	 * Validates this element and hands its issues to the validator.
	 */
	public void checkValidity(Validator validator, Sensor sensor) {
		checkValidity();
		for (Issue issue : getIssues()) {
			validator.addIssue(issue);
		}
	}
}
