/*
 * Holds one interrupt's purpose, pin number and GPIO mode as plain ints set by the constructor;
 * with no setters, the values never change afterwards.
 */
package manager.common;

/**
 * A GPIO interrupt: its purpose, pin number and GPIO mode.
 */
public class Interrupt {

    private int _purpose;
    private int _pinNumber;
    private int _gpioMode;

    public Interrupt(int purpose, int pinNumber, int gpioMode) {
        _purpose = purpose;
        _pinNumber = pinNumber;
        _gpioMode = gpioMode;
    }

    public int getPurpose() {
        return _purpose;
    }

    public int getPinNumber() {
        return _pinNumber;
    }

    public int getGpioMode() {
        return _gpioMode;
    }
}
