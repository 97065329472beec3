package galveRen.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import resources.CustomSpinner;
import resources.DoubleHolder;

/**
 * Static helpers that build the windows' widgets in grid layouts and measure them.
 * Each add...ToComposite creates the widget in the composite with the given style and a GridData
 * from (hAlign, vAlign, grabH, grabV, hSpan, vSpan), and returns it.
 */
public class GuiUtils {

	/**
	 * The modified flag of a window; setting it to true calls onModification.
	 */
	public static abstract class WindowProperties {

		private boolean _modified = false;

		/**
		 * Called each time the flag is set to true.
		 */
		protected abstract void onModification();

		public void setModified(boolean modified) {
			_modified = modified;
			if (modified)
				onModification();
		}

		public boolean isModified() {
			return _modified;
		}
	}

	/**
	 * Gives the composite a grid layout with the given number of columns of unequal widths.
	 */
	public static void setGridLayoutToComposite(Composite composite, int columns) {
		composite.setLayout(new GridLayout(columns, false));
	}

	public static Label addLabelToComposite(String text, Composite composite, int style, int hAlign, int vAlign,
			boolean grabH, boolean grabV, int hSpan, int vSpan) {
		Label label = new Label(composite, style);
		label.setText(text);
		label.setLayoutData(new GridData(hAlign, vAlign, grabH, grabV, hSpan, vSpan));
		return label;
	}

	public static Text addTextToComposite(Composite composite, int style, int hAlign, int vAlign,
			boolean grabH, boolean grabV, int hSpan, int vSpan) {
		Text text = new Text(composite, style);
		text.setLayoutData(new GridData(hAlign, vAlign, grabH, grabV, hSpan, vSpan));
		return text;
	}

	public static Combo addComboToComposite(Composite composite, int style, int hAlign, int vAlign,
			boolean grabH, boolean grabV, int hSpan, int vSpan) {
		Combo combo = new Combo(composite, style);
		combo.setLayoutData(new GridData(hAlign, vAlign, grabH, grabV, hSpan, vSpan));
		return combo;
	}

	public static Button addButtonToComposite(String text, String toolTip, Composite composite, int style, int hAlign,
			int vAlign, boolean grabH, boolean grabV, int hSpan, int vSpan) {
		Button button = new Button(composite, style);
		button.setText(text);
		button.setToolTipText(toolTip);
		button.setLayoutData(new GridData(hAlign, vAlign, grabH, grabV, hSpan, vSpan));
		return button;
	}

	/**
	 * The new group also gets a grid layout with the given number of columns.
	 */
	public static Group addGroupToComposite(String text, Composite composite, int style, int hAlign, int vAlign,
			boolean grabH, boolean grabV, int hSpan, int vSpan, int columns) {
		Group group = new Group(composite, style);
		group.setText(text);
		group.setLayoutData(new GridData(hAlign, vAlign, grabH, grabV, hSpan, vSpan));
		setGridLayoutToComposite(group, columns);
		return group;
	}

	/**
	 * The new composite also gets a grid layout with the given number of columns.
	 */
	public static Composite addCompositeToComposite(Composite composite, int style, int hAlign, int vAlign,
			boolean grabH, boolean grabV, int hSpan, int vSpan, int columns) {
		Composite newComposite = new Composite(composite, style);
		newComposite.setLayoutData(new GridData(hAlign, vAlign, grabH, grabV, hSpan, vSpan));
		setGridLayoutToComposite(newComposite, columns);
		return newComposite;
	}

	/**
	 * A spinner of 0..max. The shell is not used.
	 */
	public static CustomSpinner addCustomSpinnerToComposite(int max, Shell shell, Composite composite, int style,
			int hAlign, int vAlign, boolean grabH, boolean grabV, int hSpan, int vSpan) {
		CustomSpinner spinner = new CustomSpinner(composite, style, max);
		spinner.setLayoutData(new GridData(hAlign, vAlign, grabH, grabV, hSpan, vSpan));
		return spinner;
	}

	/**
	 * A field for a double in [min, max] shown with precision decimals. The shell is not used.
	 */
	public static DoubleHolder addDoubleHolderToComposite(double min, double max, int precision, Shell shell,
			Composite composite, int style, int hAlign, int vAlign, boolean grabH, boolean grabV, int hSpan,
			int vSpan) {
		DoubleHolder holder = new DoubleHolder(composite, style, min, max, precision);
		holder.setLayoutData(new GridData(hAlign, vAlign, grabH, grabV, hSpan, vSpan));
		return holder;
	}

	/**
	 * Selects the combo's item equal to its text; nothing changes when there is none.
	 */
	public static void chooseComboItemByValue(Combo combo) {
		int index = combo.indexOf(combo.getText());
		if (index >= 0)
			combo.select(index);
	}

	/**
	 * The height in pixels of one line of text in the control's font.
	 */
	public static int getPixelSizeHeight(Control control) {
		GC gc = new GC(control);
		int height = gc.getFontMetrics().getHeight();
		gc.dispose();
		return height;
	}

	/**
	 * The preferred width of the button; for another control, that of a "Cancel" button in its
	 * font.
	 */
	public static int getButtonWidth(Control control) {
		if (control instanceof Button)
			return control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		Composite parent = control instanceof Composite ? (Composite) control : control.getParent();
		Button button = new Button(parent, SWT.PUSH);
		button.setFont(control.getFont());
		button.setText("Cancel");
		int width = button.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		button.dispose();
		return width;
	}

	/**
	 * The location that puts the shell, at its current size, in the middle of the primary monitor.
	 * The monitor is taken from the shell's own display, so the display given may be null.
	 */
	public static Point getMiddleLocation(Shell shell, Display display) {
		Rectangle bounds = shell.getDisplay().getPrimaryMonitor().getBounds();
		Point size = shell.getSize();
		return new Point(bounds.x + (bounds.width - size.x) / 2, bounds.y + (bounds.height - size.y) / 2);
	}
}
