/*
 * Holds the bracket rule that LineBuilder applies when it inserts a field value into a line.
 */
package app.formula.algebra;

/**
 * Rules for showing a value inside a built line.
 */
public class DisplayRules {

  /**
   * When a value gets brackets: never, or unless it is simple (one term, no leading minus) or a
   * root.
   */
  public enum Mode {
    NotDisplay,
    IfNotSimpleOrRoot
  }
}
