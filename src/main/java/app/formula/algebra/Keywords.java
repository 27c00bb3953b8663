/*
 * Two connective symbols, each kept as a single token for formula lines.
 */
package app.formula.algebra;

/**
 * Logical connectives used in condition lines.
 */
public class Keywords {
  public static final String AND = "\u2227";
  public static final String OR = "\u2228";
}
