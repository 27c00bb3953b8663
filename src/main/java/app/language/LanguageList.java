/*
 * Builds the choice list for the language menu, optionally headed by a translated entry for the
 * default. The fixed names double as asset file names for TextLoader.
 */
package app.language;

import app.text.TranslationHelper;

/**
 * The languages offered in the options menu. Their names are stored as the choice and name the
 * asset file of their texts.
 */
public class LanguageList
{
  public static CharSequence[] getLanguageNames(boolean withDefault)
  {
    if (withDefault)
      return new CharSequence[] { TranslationHelper.translate("Domyślny"), "Polski", "English" };
    return new CharSequence[] { "Polski", "English" };
  }
}
