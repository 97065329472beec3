package galveRen.gui;

/** Anchor class for loading the window icon from the resources; it holds nothing. */
public class DeviceProperties {
}
