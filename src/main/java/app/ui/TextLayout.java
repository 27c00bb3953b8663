/*
 * Draws text onto a Canvas inside the span from left to right, with top as the baseline of the
 * first line. drawEllipsizedText draws one line and cuts it with "..." when it is too wide.
 * drawWrappedText splits text at spaces into rows that fit, then draws each row through
 * drawEllipsizedText, centred, one text size apart.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class TextLayout
{
	public static void drawEllipsizedText(Canvas canvas, String text, float left, float right, float top, Paint paint,
			boolean centered)
	{
		if ((text == null) || (text.compareTo("") == 0))
		{
			return;
		}

		float width = right - left;

		float printLeft = left;
		String printText = text;

		float halfWidth = width / 2.0f;

		float length = paint.measureText(printText);

		float ellipsisLength = paint.measureText("...");
		if (length > width)
		{
			// If 10 characters fit beside the ellipsis, 9 are kept plus "..."; if none fit,
			// nothing is drawn.
			float measureWidth = width - ellipsisLength;
			int count = paint.breakText(printText, true, measureWidth, null);

			if (count > 0)
			{
				printText = (printText.substring(0, count - 1) + "...");
			}
			else
			{
				printText = null;
			}
		}

		if (printText != null)
		{
			if (centered)
			{
				// For example, left 0, right 100 and a 40 px line give x = 50 - 20 - 1 = 29.
				printLeft += halfWidth;
				length = paint.measureText(printText);
				printLeft -= length / 2;
				printLeft -= 1;
			}

			canvas.drawText(printText, printLeft, top, paint);
		}
	}

	public static float drawWrappedText(Canvas canvas, String text, float left, float right, float top, float bottom,
			Paint paint, boolean centered, int maxRows)
	{
		// Returns the baseline after the last drawn row, or top for null text or when bottom is
		// not below top.
		if (text == null)
		{
			return top;
		}

		String[] words = text.split(" ");
		float increment = paint.getTextSize();

		float width = (right - left);
		float height = bottom - top;

		if (height <= 0)
		{
			return top;
		}

		int wordIndex = 0;
		String currentLine = "";
		String builtString = "";
		List<String> lines = new ArrayList<String>();

		while (wordIndex < words.length)
		{
			boolean match = false;
			boolean selected = false;
			currentLine = "";
			String selectedLine = null;

			int wordsToAdd = 0;
			// Words are added while the row still fits; an overflowing word starts the next row,
			// unless it is the row's first word, which is taken alone and truncated when drawn.
			while (!match)
			{
				if (wordIndex < words.length)
				{
					if (!currentLine.equals(""))
					{
						currentLine += ' ';
					}

					String testLine = currentLine + words[wordIndex];
					++wordsToAdd;

					float length = paint.measureText(testLine);
					if (length > width)
					{
						match = true;

						if (wordsToAdd == 1) {
							selected = true;
						}

						if (selected)
						{	
							wordIndex += 1;
							selectedLine = testLine;
						}
						if (wordIndex == 0)
						{		
							wordIndex = words.length;	
							selectedLine = (testLine);
						}
					}
					else
					{
						wordIndex += 1;
						selectedLine = (testLine);
						currentLine = testLine;
						// Only the word just laid out is counted, for the ellipsis check below.
						builtString += (words[wordIndex - 1] + ' ');
					}
				}
				else
				{
					match = true;
				}
			}

			if (selectedLine != null)
			{
				// builtString holds each fitted word plus a space, so "aa bb" laid out whole gives
				// 6 characters against 5 and gets no ellipsis.
				if (lines.size() == maxRows - 1)
				{
					if (builtString.length() < text.length())
					{
						selectedLine = selectedLine + "...";
					}
				}

				lines.add(selectedLine);
			}
		}

		int lineCount = Math.min(maxRows, lines.size());
		for (int i = 0; i < lineCount; ++i)
		{
			drawEllipsizedText(canvas, lines.get(i), left, right, top, paint, true);
			top += increment;
		}

		return top;
	}
}
