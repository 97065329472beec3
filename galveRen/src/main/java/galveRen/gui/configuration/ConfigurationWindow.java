package galveRen.gui.configuration;

import java.util.function.Supplier;

import org.eclipse.swt.widgets.Group;

import galveRen.Sensor;
import galveRen.gui.PayloadWindow;
import galveRen.gui.SensorModifier;
import galveRen.payloads.calibrations.CalibrationPayload;
import galveRen.payloads.configurations.ConfigurationPayload;
import galveRen.payloads.configurations.VersionOnlyConfigurationPayload;

import resources.CustomSpinner;

/**
 * The window every configuration editor shares: a payload window titled by the payload's format
 * string, whose new configuration is added to the sensor. By default the fields are the version of
 * a version-only configuration; other windows override addFields, fillFields and saveFields.
 */
public abstract class ConfigurationWindow<T extends ConfigurationPayload> extends PayloadWindow<T> {

	/*The SensorModifier that opened this window; null when opened from elsewhere*/
	private SensorModifier _parent;

	/*Makes a new payload, whose values a window for a new configuration shows*/
	private Supplier<T> _factory;

	CustomSpinner spnVersion;

	protected ConfigurationWindow(SensorModifier parent, T data, Sensor sensor, Supplier<T> factory) {
		super(data, sensor, "Closing The Configuration Window");
		_parent = parent;
		_factory = factory;
	}

	@Override
	protected String getTitle() {
		return newPayload().getConfigurationFormatString();
	}

	@Override
	protected T newPayload() {
		return _factory.get();
	}

	@Override
	protected void addNewPayload(Sensor sensor, T data) {
		sensor.addPayload(data);
	}

	@Override
	protected void onSaved() {
		if (_parent != null)
			_parent.setModified();
	}

	/**
	 * Adds the window's fields to the two-column group: by default the configuration version.
	 */
	@Override
	protected void addFields(Group group) {
		spnVersion = addSpinner("Configuration Version:", CalibrationPayload.VERSION_MAX_VALUE, group);
	}

	/**
	 * Shows the payload's values in the fields.
	 */
	@Override
	protected void fillFields(T payload) {
		spnVersion.setSelection(((VersionOnlyConfigurationPayload) payload).getVersion());
	}

	/**
	 * Writes the fields' values into the payload.
	 */
	@Override
	protected void saveFields(T payload) {
		((VersionOnlyConfigurationPayload) payload).setVersion(spnVersion.getSelection());
	}
}
