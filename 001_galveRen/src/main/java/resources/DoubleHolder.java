package resources;

import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A composite holding one text field for a double in [min, max], shown with a fixed number of
 * decimals. An entry that is not a number or is out of range is not taken: the value stays the
 * last valid one.
 */
public class DoubleHolder extends Composite {

	private Text _text;
	private double _min;
	private double _max;
	private int _precision;
	/* When false, the minimum itself is not a valid value */
	private boolean _minClosed = true;
	private double _value;

	/**
	 * Creates the text field with the given style for values in [min, max] shown with precision
	 * decimals.
	 */
	public DoubleHolder(Composite parent, int style, double min, double max, int precision) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		_min = min;
		_max = max;
		_precision = precision;
		_text = new Text(this, style);
		// Added first, so the value is up to date when the listeners added later run.
		_text.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				try {
					double value = Double.parseDouble(_text.getText().trim());
					if (isValid(value))
						_value = value;
				} catch (NumberFormatException ex) {
					// not a number: the last valid value is kept
				}
			}
		});
	}

	private boolean isValid(double value) {
		// Written so that NaN fails both comparisons.
		return (_minClosed ? value >= _min : value > _min) && value <= _max;
	}

	/**
	 * Sets the value and shows it with the holder's number of decimals.
	 */
	public void setValue(double value) {
		_value = value;
		_text.setText(String.format(Locale.ROOT, "%." + _precision + "f", value));
	}

	/**
	 * The last valid value entered or set.
	 */
	public double getValue() {
		return _value;
	}

	/**
	 * False makes the minimum itself an invalid value.
	 */
	public void setMinClosedInterval(boolean closed) {
		_minClosed = closed;
	}

	public void addModifyListener(ModifyListener listener) {
		_text.addModifyListener(listener);
	}
}
