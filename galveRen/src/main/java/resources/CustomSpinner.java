package resources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Spinner;

/**
 * A composite holding one spinner of whole numbers from 0 to a given maximum.
 */
public class CustomSpinner extends Composite {

	private Spinner _spinner;

	/**
	 * Creates the spinner with the given style and the range 0..max.
	 */
	public CustomSpinner(Composite parent, int style, int max) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		_spinner = new Spinner(this, style);
		_spinner.setMinimum(0);
		_spinner.setMaximum(max);
	}

	public void setSelection(int value) {
		_spinner.setSelection(value);
	}

	public int getSelection() {
		return _spinner.getSelection();
	}

	/**
	 * The text shown in the spinner.
	 */
	public String getText() {
		return _spinner.getText();
	}

	public void setMinimum(int value) {
		_spinner.setMinimum(value);
	}

	public void addModifyListener(ModifyListener listener) {
		_spinner.addModifyListener(listener);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		_spinner.setEnabled(enabled);
	}

	@Override
	public void setToolTipText(String string) {
		super.setToolTipText(string);
		_spinner.setToolTipText(string);
	}
}
