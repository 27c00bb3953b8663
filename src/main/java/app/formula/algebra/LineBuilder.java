/*
 * Items keep text and field slots in the order they were added. build walks them once and resolves
 * each slot from the values map, then from the labels, and otherwise leaves it out, so the same
 * builder can be built again with different values.
 */
package app.formula.algebra;

import app.algebra.Expression;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collects the tokens of one formula line. A field slot shows the field's value when build gets
 * one, else the field's label from the parts map, else nothing.
 */
public class LineBuilder {

  private HashMap<Integer, String[]> parts;
  private ArrayList<Object> items = new ArrayList<>();

  public LineBuilder(HashMap<Integer, String[]> parts) {
    this.parts = parts;
  }

  public void add(String text) {
    items.add(text);
  }

  public void add(String[] texts) {
    if (texts != null) {
      for (String text : texts) {
        items.add(text);
      }
    }
  }

  /**
   * Adds the text, then the slot of the field.
   */
  public void add(String text, int fieldId, DisplayRules.Mode mode) {
    // Empty text is skipped, so no blank token is emitted before the slot.
    if (text.length() > 0) items.add(text);
    items.add(new Slot(fieldId, mode));
  }

  public String[] build() {
    return build(null);
  }

  public String[] build(HashMap<Integer, Expression> values) {
    ArrayList<String> out = new ArrayList<>();
    for (Object item : items) {
      if (item instanceof String) {
        out.add((String) item);
        continue;
      }
      Slot slot = (Slot) item;
      if (values != null && values.get(slot.fieldId) != null) {
        String[] tokens = values.get(slot.fieldId).toText();
        // Only IfNotSimpleOrRoot values are bracketed, and only when they are not simple; a
        // NotDisplay value is inserted bare.
        boolean brackets = slot.mode == DisplayRules.Mode.IfNotSimpleOrRoot && !isSimple(tokens);
        if (brackets) out.add("(");
        for (String token : tokens) out.add(token);
        if (brackets) out.add(")");
      } else if (parts != null && parts.get(slot.fieldId) != null) {
        for (String token : parts.get(slot.fieldId)) out.add(token);
      }
    }
    return out.toArray(new String[out.size()]);
  }

  /**
   * True for one term without a leading minus, a root included: no "+" or "-" outside groups and
   * brackets.
   */
  private static boolean isSimple(String[] tokens) {
    int depth = 0;
    for (int i = 0; i < tokens.length; i++) {
      String t = tokens[i].trim();
      // A minus anywhere at the top level, or a plus after the first token, makes the value
      // compound: ['2','+','x'] is not simple, while a root whose contents hold '+' is, because
      // the sum sits inside its tags.
      if (depth == 0 && (t.startsWith("-") || (i > 0 && t.equals("+")))) return false;
      // Closing tags start with '<\' and lower the depth; other tags and '(' raise it.
      if (t.startsWith("<\\") || t.equals(")")) depth--;
      else if ((t.startsWith("<") && t.endsWith(">") && t.length() > 2) || t.equals("(")) depth++;
    }
    return true;
  }

  private static class Slot {
    final int fieldId;
    final DisplayRules.Mode mode;

    Slot(int fieldId, DisplayRules.Mode mode) {
      this.fieldId = fieldId;
      this.mode = mode;
    }
  }
}
