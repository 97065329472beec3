package galveRen;

import galveRen.validation.Validator;

/**
 * A part of a sensor that can check itself and report its issues to a validator.
 */
public interface IComponent {
	void checkValidity(Validator validator, Sensor sensor);
}
