/*
 * Mutable settings for one text block of a tile: flags, visibility, size, spacing and colour,
 * which TileView reads when it builds a paint on each draw; colour keeps its default until
 * setColor is called.
 */
package app.ui;

public class TextStyle
{
	// bit 1 marks centred text
	private int flags = 1;
	private boolean visible = true;
	private float textSize;

	private int spacing;
	private int color;

	public int getFlags()
	{
		return flags;
	}

	public int getColor()
	{
		return color;
	}

	public float getTextSize()
	{
		return textSize;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public void setColor(int color)
	{
		this.color = color;
	}

	public void setTextSize(float textSize)
	{
		this.textSize = textSize;
	}

	public void setSpacing(int spacing)
	{
		this.spacing = spacing;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
}
