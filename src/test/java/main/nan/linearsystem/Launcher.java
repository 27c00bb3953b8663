/*
 * start builds and shows MainWindow, hands its decor view to printTexts, then renders the same
 * view into an ARGB bitmap of its laid-out size and writes that bitmap out as a PNG. printTexts
 * recurses over visible views only.
 */
package main.nan.linearsystem;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.TileView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android starts a launcher activity, on the Robolectric host: prints the texts
 * that the main screen shows and saves the window as target/main-window.png.
 * Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher
{
	@Test
	public void start() throws Exception
	{
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// visible() attaches the window so that the decor view gets a real width and height;
		// Bitmap.createBitmap throws for a size of 0.
		MainWindow activity = Robolectric.buildActivity(MainWindow.class, intent).setup().visible().get();
		View window = activity.getWindow().getDecorView();
		printTexts(window);

		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The launcher.png system property overrides the path; the folder must already exist,
		// since FileOutputStream creates no directories.
		File file = new File(System.getProperty("launcher.png", "target/main-window.png"));
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window saved as " + file.getAbsolutePath());
	}

	private static void printTexts(View view) throws Exception
	{
		// Returning here skips an INVISIBLE or GONE view together with all of its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof TileView)
		{
			// A tile draws its text itself and offers no getter for it.
			Field text = TileView.class.getDeclaredField("text");
			text.setAccessible(true);
			System.out.println("[" + text.get(view) + "]");
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
