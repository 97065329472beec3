package galveRen.gui.calibration;

import javax.xml.bind.DatatypeConverter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

import galveRen.Sensor;
import galveRen.gui.GuiUtils;
import galveRen.gui.PayloadWindow;
import galveRen.payloads.calibrations.CalibrationPayload;

/**
 * The window the simple calibration editors share: a payload window whose new calibration is added
 * through the opener, which hears of each save. A subclass adds, fills and saves only its own fields.
 */
public abstract class CalibrationEditorWindow<P extends CalibrationPayload> extends PayloadWindow<P> implements CalibrationEditor {

	/*The window that opened this editor*/
	private CalibrationEditorOpener _parent;

	/**
	 * @param data : the calibration to edit, or null to create a new one on save.
	 */
	protected CalibrationEditorWindow(CalibrationEditorOpener parent, P data, Sensor sensor)
	{
		super(data, sensor, "Closing The Calibration Window");
		_parent = parent;
	}

	/**
	 * Whether the fields hold values that can be saved.
	 */
	protected boolean isInputValid()
	{
		return true;
	}

	/**
	 * The name of the calibration's kind, as its payload gives it.
	 */
	@Override
	public String getCalibrationFormatName() {
		return getPayloadOrNew().getCalibrationFormatString();
	}

	@Override
	protected String getTitle() {
		return getCalibrationFormatName();
	}

	/**
	 * Fields that cannot be saved leave the calibration untouched and the window open.
	 */
	@Override
	public void saveData()
	{
		if(isInputValid())
		{
			super.saveData();
		}
	}

	@Override
	protected void addNewPayload(Sensor sensor, P data)
	{
		_parent.addNewCalibration(sensor, data);
	}

	@Override
	protected void onSaved()
	{
		_parent.setModified();
		_parent.refreshCalibrationData();
	}

	/**
	 * Adds a labelled text field for bytes in hex to the group.
	 */
	protected Text addHexText(String label, Group group)
	{
		GuiUtils.addLabelToComposite(label, group, SWT.NONE, SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		Text text = GuiUtils.addTextToComposite(group, SWT.BORDER, SWT.FILL, SWT.CENTER, true, false, 1, 1);
		text.addModifyListener(e -> markModified());
		setMinimumWidth(text, 4);
		return text;
	}

	/**
	 * The bytes the text gives in hex, or null when it is not whole bytes in hex.
	 */
	protected static byte[] parseHex(Text text)
	{
		try {
			return DatatypeConverter.parseHexBinary(text.getText().trim());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
