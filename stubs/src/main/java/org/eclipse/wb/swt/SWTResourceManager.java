// Stand-in for WindowBuilder's SWTResourceManager, the helper that WindowBuilder writes into the
// projects it designs; no registry serves it. Only the member that this program calls is here.
package org.eclipse.wb.swt;

import java.io.InputStream;
import java.util.HashMap;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager {

	private static HashMap<String, Image> _images = new HashMap<String, Image>();

	/**
	 * Loads the image from the class's resource path on the default display, once per path.
	 * Returns null when the resource is missing or cannot be read as an image.
	 */
	public static Image getImage(Class<?> clazz, String path) {
		Image image = _images.get(path);
		if (image == null) {
			try (InputStream stream = clazz.getResourceAsStream(path)) {
				if (stream == null) {
					return null;
				}
				image = new Image(Display.getDefault(), stream);
				_images.put(path, image);
			} catch (Exception e) {
				return null;
			}
		}
		return image;
	}
}
