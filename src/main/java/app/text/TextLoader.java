/*
 * Reads one language's asset file line by line into a map from source text to translation and
 * hands the map to TranslationHelper.setReplacements. Any IOException, including a missing file,
 * replaces the map with null.
 */
package app.text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import android.content.res.AssetManager;

/**
 * Loads the texts of a language from the asset file "&lt;language name&gt;.txt", one
 * "Polish text=translation" pair a line, into TranslationHelper.
 */
public class TextLoader
{
  /**
   * The owner argument is not used.
   */
  public TextLoader(Object owner)
  {
  }

  public void load(AssetManager assets, String language)
  {
    HashMap<String, String> texts = new HashMap<String, String>();
    try
    {
      BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(language + ".txt"), StandardCharsets.UTF_8));
      String line;
      while ((line = reader.readLine()) != null)
      {
        // The Polish text holds no '=', so the first one ends it.
        int split = line.indexOf('=');
        // split > 0 skips lines with no '=' and lines that begin with one. A later line with the
        // same key overwrites the earlier one.
        if (split > 0)
          texts.put(line.substring(0, split), line.substring(split + 1));
      }
      reader.close();
    }
    catch (IOException e)
    {
      // No file for this language (Polish is the source): the texts stay as written.
      texts = null;
    }
    // Runs whether or not loading worked, so the previous language's replacements are always
    // replaced.
    TranslationHelper.setReplacements(texts);
  }
}
