package resources;

import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolTip;

/**
 * A composite holding one text field for a double in [min, max], shown with a fixed number of
 * decimals. A valid entry is taken as it is typed. One that typing on can no longer make valid (no
 * number, or above the maximum) is refused where it is made, and a balloon tells the range. One that
 * still may (empty, a lone sign or point, at or below the minimum) is let through but not taken; if
 * the field loses focus showing it, the last valid value is shown again with the balloon.
 */
public class DoubleHolder extends Composite {

	private Text _text;
	private double _min;
	private double _max;
	private int _precision;
	/* When false, the minimum itself is not a valid value */
	private boolean _minClosed = true;
	private double _value;
	/* True while setValue sets the text, which is not checked */
	private boolean _setting = false;
	/* True while the field shows an entry that is let through but not taken */
	private boolean _pending = false;
	private ToolTip _rangeTip;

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
		_rangeTip = new ToolTip(parent.getShell(), SWT.BALLOON | SWT.ICON_WARNING);
		_text.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(VerifyEvent e) {
				if (_setting)
					return;
				String text = _text.getText();
				String entry = (text.substring(0, e.start) + e.text + text.substring(e.end)).trim();
				boolean mayBecomeValid;
				try {
					double value = Double.parseDouble(entry);
					// Taken here, so the value is up to date when the modify listeners run.
					if (isValid(value)) {
						_value = value;
						_pending = false;
						return;
					}
					mayBecomeValid = value <= _min;
				} catch (NumberFormatException ex) {
					mayBecomeValid = entry.matches("[+-]?\\.?");
				}
				if (mayBecomeValid)
					_pending = true;
				else {
					e.doit = false;
					showRange();
				}
			}
		});
		_text.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				if (_pending) {
					setValue(_value);
					showRange();
				}
			}
		});
	}

	private void showRange() {
		_rangeTip.setMessage("Enter a number " + (_minClosed ? "from " : "above ") + format(_min)
				+ (_minClosed ? " to " : " up to ") + format(_max) + ".");
		_rangeTip.setLocation(_text.toDisplay(0, _text.getSize().y));
		_rangeTip.setVisible(true);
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
		_pending = false;
		_setting = true;
		_text.setText(format(value));
		_setting = false;
	}

	private String format(double value) {
		return String.format(Locale.ROOT, "%." + _precision + "f", value);
	}

	/**
	 * The value the field shows: the last valid one entered, or the one set.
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
