/*
 * Assembles equations as arrays of display tokens: a label and left-hand tokens, a comparison
 * symbol, and an Expression's own tokens, optionally followed by its decimal value. The
 * buildExpression overloads fill in defaults (no label, approximation on, Equal, left side first),
 * and each ends in the six-argument version. That version reads the Expression and briefly
 * switches its doubles-only mode. buildSummary lays out a label, an equals sign, values and
 * optional specs in the same token style.
 */
package app.formula;

import java.util.ArrayList;
import java.util.HashMap;
import app.algebra.DoubleUtil;
import app.algebra.Expression;
import app.algebra.Markup;

public class EquationBuilder
{
	protected HashMap<Integer, String[]> parts;
	protected HashMap<Integer, String> labels;

  /**
   * Returns the operator's symbol padded with one space on each side; a null op throws
   * NullPointerException from the switch.
   */
  public static String symbolFor(ComparisonOperator op)
  {
    switch (op)
    {
      case Equal:
        return " = ";
      case NotEqual:
        return " \u2260 ";
      case ApproximatelyEqual:
        return " \u2248 ";
      case LessThan:
      	return " < ";
      case GreaterThan:
      	return " > ";
      case LessThanOrEqual:
      	return " \u2264 ";
      case GreaterThanOrEqual:
      	return " \u2265 ";
      case PlusMinus:
	      return " \u00b1 ";
      default:
      	return "";
    }
  }

  public String[] buildExpression(String[] parts, Expression e)
  { return buildExpression(parts, e, null /*label*/, true /*approx*/); }

  public String[] buildExpression(
	  String[] parts, Expression e, String label, boolean approx)
  { return buildExpression(parts, e, label, approx, ComparisonOperator.Equal); }

  public String[] buildExpression(
	  String[] parts, Expression e, String label, 
	  boolean approx, ComparisonOperator comp)
  { return buildExpression(parts, e, label, approx, comp, false /*lastNum*/); }

  /**
   * With lastNum false the result is label, parts, symbol, then the expression tokens; with
   * lastNum true it is the expression tokens, symbol, label, then parts.
   */
  public String[] buildExpression(
    String[] parts, Expression e, String label, 
    boolean approx, ComparisonOperator comp, boolean lastNum)
  {
    ArrayList<String> s = new ArrayList<String>();
    ArrayList<String> parts1 = e.toParts();
    s.ensureCapacity(parts1.size());
    s.addAll(parts1);
    if (lastNum)
    {
      s.add(" " + symbolFor(comp) + " ");
      if (label != null && label.length() > 0)
        s.add(label);
      for (int i = 0; i <= (parts.length - 1); i++)
        s.add(parts[i]);
    } else {
      s.add(0, " " + symbolFor(comp) + " ");
      // Inserting at index 0 while walking backwards leaves parts in their original order ahead of
      // the symbol.
      for (int i = parts.length - 1; i >= 0; i--)
        s.add(0, parts[i]);
      if (label != null && label.length() > 0)
        s.add(0, label);
    }
  	if (approx && !e.isApproximate())
  	{
      double val = e.evaluate();
      if (!Double.isNaN(val))
      {
      	// Rendering in doubles-only mode yields the decimal form; the flag is then set back to
      	// false whatever it was before, and a NaN value never reaches this step.
      	e.setDoublesOnly(true /*doublesOnlyFlag*/);
      	ArrayList<String> parts2 = e.toParts();
      	e.setDoublesOnly(false /*doublesOnlyFlag*/);
      	// append the decimal form only when it differs from the exact form
      	if (parts1.size() > 2
      		|| (parts1.size() == 1 && !parts1.get(0).equals(parts2.get(0)))
      		|| (parts1.size() == 2 && parts1.get(0).trim().equals("-") 
                    && !parts2.get(0).equals("-" + parts1.get(1)))
      		|| (parts1.size() == 2 
                    && (parts1.get(0).trim().equals(Markup.PI) 
                    || parts1.get(1).trim().equals(Markup.PI))))
      	{
          double decimalValue = DoubleUtil.parse(parts2.get(0));
          // When the decimal text parses back to a value DoubleUtil.equal accepts as val and comp
          // is Equal, an equals sign joins the two forms; otherwise the approximately-equal sign
          // is used, so a decimal shown for any other relation is always marked approximate.
          if (! DoubleUtil.equal(decimalValue, val)
          	|| comp != ComparisonOperator.Equal)
          {
            s.add(symbolFor(ComparisonOperator.ApproximatelyEqual));
          } else {
  	        s.add(symbolFor(ComparisonOperator.Equal));
          }
    	  s.ensureCapacity(s.size() + parts2.size());
    	  s.addAll(parts2);
        }
      }
  	}
    String arr[] = new String[s.size()];
    s.toArray(arr);
    return arr;
  }

  public String[] buildSummary(String[] label, String[] parts)
  { return buildSummary(label, parts, null); }

  /**
   * Built by prepending in reverse, so the order is label, " = ", parts, then " ", "//", ":",
   * specs when specs is non-null; e.g. label ["A"], parts ["3"], specs ["cm"] gives A, " = ", 3, "
   * ", //, :, cm. A null label or parts throws on length.
   */
  public String[] buildSummary(String[] label, String[] parts, String[] specs)
  {
    ArrayList<String> s = new ArrayList<String>();
    if (specs != null)
    {
      for (int i = specs.length - 1; i >= 0; i--)
        s.add(0, specs[i]);
      s.add(0, ":");
      s.add(0, "//");
      s.add(0, " ");
    }
    for (int i = parts.length - 1; i >= 0; i--)
      s.add(0, parts[i]);
    s.add(0, symbolFor(ComparisonOperator.Equal));
    for (int i = label.length - 1; i >= 0; i--)
      s.add(0, label[i]);
    String ret[] = new String[s.size()];
    s.toArray(ret);
    return ret;
  }
}
