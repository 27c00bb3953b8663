/*
 * Static text translator. Once setReplacements is given a non-null map, translate swaps the core
 * of a text for its mapped replacement and otherwise returns the text unchanged.
 */
package app.text;

import java.util.Map;

public class TranslationHelper
{
  private static Map<String, String> replacements;
  private static boolean enabled = false;
  private static final Character placeholder = '?';
  
  public static final void setReplacements(Map<String, String> replacements)
  {
    enabled = false;
    TranslationHelper.replacements = replacements;
    // A null map turns translation off, so translate returns its input.
    if (replacements != null)
      enabled = true;
  }

  // Looks up the text without its leading and trailing non-letter characters and keeps those around the replacement
  public static String translate(String text)
  {
    if (!enabled || text == null)
      return text;
    int start = 0;
    int end = text.length();
    int length = end;
    char buffer[] = new char[length];
    text.getChars(0, length, buffer, 0);
    for (char ch : buffer)
    {
      if (Character.isLetter(ch) || ch == placeholder)
        break;
      start++;
    }
    // Stops above start, so the trailing trim never overlaps the leading one.
    for (int i = length - 1; i > start; i--)
    {
      char ch = buffer[i];
      if (Character.isLetter(ch) || ch == placeholder)
        break;
      end--;
    }
    String sub = text.substring(start, end);
    // Example: "  Hello: " gives start 2 and end 7, so "Hello" is looked up, and a replacement
    // "Hallo" yields "  Hallo: ".
    String replacement = replacements.get(sub);
    if (replacement != null)
      return text.substring(0, start) + replacement + text.substring(end, length);
    else
      return text;
  }
}
