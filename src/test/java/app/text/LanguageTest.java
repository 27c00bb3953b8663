/*
 * Checks language handling. MainWindow loads English texts on an English device, and the options
 * menu's language dialog stores the choice in AppSettings and restarts the screen. Every literal
 * passed to translate(...) in the main sources must have an English.txt entry. TranslationHelper
 * holds its replacements statically, so they are reset after each test.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import app.common.AppSettings;
import main.nan.linearsystem.MainWindow;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest
{
  // Opens the options menu's language dialog, checks its marked entry and the label of entry 0,
  // picks an entry and starts the screen it restarts into.
  private static MainWindow choose(MainWindow window, int checked, String defaultLabel, int entry)
  {
    // Menu item 1 is the Language entry. The dialog must issue a restart intent and finish the old
    // window, and the new window is built from that intent.
    shadowOf(window).clickMenuItem(1);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(checked, dialog.getListView().getCheckedItemPosition());
    assertEquals(defaultLabel, dialog.getListView().getAdapter().getItem(0).toString());
    shadowOf(dialog).clickOnItem(entry);
    Intent restart = shadowOf(window).getNextStartedActivity();
    assertEquals(true, window.isFinishing());
    return Robolectric.buildActivity(MainWindow.class, restart).setup().get();
  }

  // The loaded texts are static: later tests start from the Polish source texts.
  @After
  public void keepPolish()
  {
    TranslationHelper.setReplacements(null);
  }

  @Test
  public void englishDeviceLoadsEnglishAndTheMenuSwitchesLanguage()
  {
    MainWindow window = Robolectric.buildActivity(MainWindow.class).setup().get();
    assertEquals("No solution", TranslationHelper.translate("Brak rozwiązań"));
    assertEquals("All rights reserved.", TranslationHelper.translate("Wszelkie prawa zastrzeżone."));
    RoboMenu menu = new RoboMenu();
    window.onCreateOptionsMenu(menu);
    assertEquals("Language", menu.getItem(1).getTitle().toString());

    // Choosing entry 1 stores "Polski", and translate then returns the source text unchanged.
    window = choose(window, 0, "Default", 1);
    assertEquals("Polski", AppSettings.getLanguage(RuntimeEnvironment.getApplication()));
    assertEquals("Brak rozwiązań", TranslationHelper.translate("Brak rozwiązań"));

    // Entry 1 is now the checked one, and entry 0's label is in Polish. Picking it stores the
    // empty string, meaning default, and the English texts return.
    window = choose(window, 1, "Domyślny", 0);
    assertEquals("", AppSettings.getLanguage(RuntimeEnvironment.getApplication()));
    assertEquals("Infinitely many solutions", TranslationHelper.translate("Nieskończenie wiele rozwiązań"));
  }

  @Test
  public void everyTranslatedLiteralHasAnEnglishText() throws IOException
  {
    // Marked translations show which literals found their entry, identical ones ("a", "Disclaimer") too.
    HashMap<String, String> marked = new HashMap<String, String>();
    // Each line is split at its first '=', so every line must contain one. The "#" prefix proves
    // an entry was found, even where the English text equals the key.
    for (String line : Files.readAllLines(Paths.get("src/main/assets/English.txt")))
      marked.put(line.substring(0, line.indexOf('=')), "#" + line.substring(line.indexOf('=') + 1));
    TranslationHelper.setReplacements(marked);
    // Captures the body of a string literal passed first to translate: any character but a quote
    // or backslash, or a backslash escape, so an escaped quote does not end it. Calls with a
    // non-literal argument are not checked.
    Pattern call = Pattern.compile("translate\\(\"((?:[^\"\\\\]|\\\\.)*)\"");
    List<Path> sources = Files.walk(Paths.get("src/main/java")).filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
    for (Path source : sources)
    {
      Matcher m = call.matcher(new String(Files.readAllBytes(source), StandardCharsets.UTF_8));
      while (m.find())
      {
        String text = Pattern.compile("\\\\u(\\p{XDigit}{4})").matcher(m.group(1))
          .replaceAll(u -> String.valueOf((char) Integer.parseInt(u.group(1), 16)));
        assertTrue(source + ": " + text, TranslationHelper.translate(text).contains("#"));
      }
    }
  }
}
