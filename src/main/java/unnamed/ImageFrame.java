/*
 * Holds an image together with an integer frame index in public, mutable fields.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class ImageFrame
{
	public Image image;
	public int frameIndex;
	
	public ImageFrame(Image image, int frameIndex)
	{
		this.image = image;
		this.frameIndex = frameIndex;
	}
}
